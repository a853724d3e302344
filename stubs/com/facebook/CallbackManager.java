// Sign-in stand-in (Facebook SDK): the callback manager type; onActivityResult takes activity
// results.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
