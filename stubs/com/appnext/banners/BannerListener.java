// Stand-in for the Appnext banner listener: the stand-ins only ever call onError.
package com.appnext.banners;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

public class BannerListener {

    public void onError(AppnextError appnextError) {
    }

    public void onAdLoaded(String bannerId, AppnextAdCreativeType creativeType) {
    }

    public void adImpression() {
    }

    public void onAdClicked() {
    }
}
