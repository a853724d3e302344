// Sign-in stand-in (Facebook SDK, short name): i is the application context, set by
// com.facebook.internal.a0.e().
package e.f;

import android.content.Context;

public class n {

    public static Context i;
}
