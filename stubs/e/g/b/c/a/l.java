// Stand-in for the AdMob interstitial (short name): d(id) unit id, c(listener), b(request) load,
// a() is-loaded, f() show. Never fills.
package e.g.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class l {

    private c_2 adListener;

    public l(Context context) {
    }

    public void d(String adUnitId) {
    }

    public void c(c_2 adListener) {
        this.adListener = adListener;
    }

    /** Load: always fails, the listener's u runs on the main thread. */
    public void b(e_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.u(new m("No fill"));
                }
            }
        });
    }

    public boolean a() {
        return false;
    }

    public void f() {
    }
}
