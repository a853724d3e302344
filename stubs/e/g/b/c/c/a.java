// Stand-in for the AdMob logging helper (short name): V1 warns, R1 reports an error.
package e.g.b.c.c;

import android.util.Log;

public class a {

    public static void V1(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void R1(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
