// Stand-in for the AdMob wrapper (short name) of native ad options.
package e.g.b.c.g.a;

import com.google.android.gms.ads.formats.NativeAdOptions;

public class o2 {

    public o2(NativeAdOptions options) {
    }
}
