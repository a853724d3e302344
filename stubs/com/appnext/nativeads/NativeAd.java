// Stand-in for the Appnext native ad: never fills, so it has no assets.
package com.appnext.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.appnext.core.AppnextError;

public class NativeAd {

    private NativeAdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    public void setPrivacyPolicyColor(int color) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /** Every load fails: the listener's onError runs on the main thread. */
    public void loadAd(NativeAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, new AppnextError("No Ads"));
                }
            }
        });
    }

    public void downloadAndDisplayImage(Context context, ImageView imageView, String url) {
    }

    /**
     * These getters return a fixed null here, while the Appnext SDK returns the loaded ad's
     * assets, which this stub never has.
     */
    public String getIconURL() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getStoreRating() {
        return null;
    }

    public String getAdDescription() {
        return null;
    }

    public void setMediaView(MediaView mediaView) {
    }

    public void registerClickableViews(View view) {
    }

    public void setNativeAdView(NativeAdView nativeAdView) {
    }
}
