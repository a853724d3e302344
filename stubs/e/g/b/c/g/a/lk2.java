// Stand-in for the AdMob wrapper (short name) of an ad listener.
package e.g.b.c.g.a;

import com.google.android.gms.ads.AdListener;

public class lk2 {

    public final AdListener a;

    public lk2(AdListener listener) {
        this.a = listener;
    }
}
