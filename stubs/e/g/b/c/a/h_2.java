// Stand-in for the AdMob banner (short name): a plain view that never fills.
package e.g.b.c.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class h_2 extends FrameLayout {

    private c_2 adListener;

    public h_2(Context context) {
        super(context);
    }

    public h_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(f_2 adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(c_2 adListener) {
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

    /** Destroy. */
    public void a() {
    }
}
