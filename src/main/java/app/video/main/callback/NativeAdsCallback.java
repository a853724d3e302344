/*
 * Retrofit callback that copies a remote ad configuration into AppData's static fields. Each field
 * is copied unconditionally, so the reply's values replace the defaults one for one, including any
 * the reply leaves empty. The held activity is not used by either method.
 */
package app.video.main.callback;

import androidx.annotation.NonNull;

import com.pelrerel.official.AppData;
import com.pelrerel.official.home.MainActivity;
import com.pelrerel.official.model.adsget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The ad configuration MainActivity fetches at start: its unit ids, network flags and tap interval
 * go into AppData, where every screen reads them. Without a reply the defaults stay.
 */
public class NativeAdsCallback implements Callback<adsget> {

    public final MainActivity activity;

    public NativeAdsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<adsget> call, @NonNull Response<adsget> response) {
        adsget config = response.body();
        // A reply without a body, such as an HTTP error, returns here and keeps the built-in test
        // units and flags.
        if (config == null) {
            return;
        }
        AppData.facebookBannerId = config.facebookBannerId;
        AppData.facebookInterstitialId = config.facebookInterstitialId;
        AppData.facebookNativeId = config.facebookNativeId;
        AppData.admobBannerId = config.admobBannerId;
        AppData.admobInterstitialId = config.admobInterstitialId;
        AppData.admobNativeId = config.admobNativeId;
        AppData.interstitialUnitId = config.interstitialUnitId;
        AppData.bannerUnitId = config.bannerUnitId;
        AppData.mobileAdUnitId = config.mobileAdUnitId;
        AppData.appnextPlacementId = config.appnextPlacementId;
        // These two flags decide which network Fragment_Live loads first, with Facebook checked
        // ahead of Appnext.
        AppData.facebook = config.facebook;
        AppData.appnext = config.appnext;
        // With a limit of 3, the fourth counted tap exceeds it and an interstitial is tried.
        AppData.adClickLimit = config.adClickLimit;
    }

    @Override
    public void onFailure(@NonNull Call<adsget> call, @NonNull Throwable t) {
        // A failure only prints; AppData keeps its defaults.
        t.printStackTrace();
    }
}
