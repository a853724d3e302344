package com.pelrerel.official.model;

/**
 * The house ad (title, description, button text, icon URL and the URL it opens) and the ad
 * configuration MainActivity fetches at start (unit ids, network flags, tap interval).
 */
public class adsget {
    public String adtitle;
    public String addes;
    public String adstype;
    public String adsicon;
    public String adsurl;

    public String facebookBannerId, facebookInterstitialId, facebookNativeId;
    public String admobBannerId, admobInterstitialId, admobNativeId;
    public String interstitialUnitId, bannerUnitId, mobileAdUnitId, appnextPlacementId;
    public boolean facebook, appnext;
    public int adClickLimit;
}
