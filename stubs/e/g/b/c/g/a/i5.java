// Stand-in for the AdMob wrapper (short name) of a unified native ad listener (no ad is ever
// delivered to it).
package e.g.b.c.g.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class i5 {

    public i5(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
    }
}
