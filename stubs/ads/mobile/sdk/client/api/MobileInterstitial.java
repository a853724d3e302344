// Stand-in for the mobile ads SDK interstitial: never fills, never shows.
package ads.mobile.sdk.client.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileInterstitial {

    private MobileAdListener adListener;

    public MobileInterstitial(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(MobileAdListener adListener) {
        this.adListener = adListener;
    }

    /** Every load fails: the listener's onAdFailedToLoad runs on the main thread. */
    public void loadAd(MobileAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new MobileAdError("No fill"));
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
