// Sign-in stand-in (Facebook SDK): the callback manager. The stand-in's sign-in needs no activity
// results, so it handles none.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public class CallbackManagerImpl implements CallbackManager {

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
