// Stand-in for the Appnext interstitial: never fills (callers set no error callback), never shows.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;

public class Interstitial {

    public Interstitial(Context context, String placementId, InterstitialConfig config) {
    }

    public void setOnAdClosedCallback(OnAdClosed onAdClosed) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }

    public void destroy() {
    }
}
