/*
 * Shows the privacy policy page in a WebView with a progress bar, plus a banner that tries
 * Facebook first, then AdMob on error, then Appnext when AdMob fails. The first banner to load is
 * moved into bannerContainer, and onDestroy releases all three banner views.
 */
package com.pelrerel.official.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;


import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Activity_PrivacyPolicy extends AppCompatActivity {

    public RelativeLayout bannerContainer;
    public com.facebook.ads.AdView facebookAdView;
    public com.google.android.gms.ads.AdView adMobBannerView;
    public BannerView appnextBannerView;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacypolicy);

        WebView webView =  findViewById(R.id.webview_privacypolicy);
        // The page load starts here; the progress bar is driven by the chrome client set at the
        // end of onCreate.
        webView.loadUrl("https://privacy-policy.example/home");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // Home-as-up is enabled only on KitKat (API 19) and newer, while show-home is set on
            // all versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Ad Code Starts..
        try {

            // Any exception during banner setup is printed, and the policy page still loads
            // without a banner.
            bannerContainer = findViewById(R.id.banner_ads);
            // All three banner views are built here, but only Facebook is loaded now; the others
            // load only on the failure path.
            facebookAdView = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            adMobBannerView = new com.google.android.gms.ads.AdView(this.getApplicationContext());
            adMobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBannerView.setAdUnitId(AppData.admobBannerId);
            appnextBannerView = new BannerView(this.getApplicationContext());
            appnextBannerView.setPlacementId(AppData.appnextPlacementId);
            appnextBannerView.setBannerSize(BannerSize.BANNER);
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Facebook banner failed: fall back to AdMob, then to Appnext
                    AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                    // The AdMob listener is attached inside the Facebook error handler, so AdMob
                    // is tried only after Facebook fails.
                    adMobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Last fallback, reached only when both Facebook and AdMob fail.
                            appnextBannerView.loadAd(new BannerAdRequest());
                            appnextBannerView.setBannerListener(new BannerListener() {
                                @Override
                                public void onError(AppnextError appnextError) {
                                }

                                @Override
                                public void adImpression() {
                                    super.adImpression();
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();

                                }

                                @Override
                                public void onAdLoaded(String bannerId, AppnextAdCreativeType adCreativeType) {
                                    super.onAdLoaded(bannerId, adCreativeType);
                                    // A view that already has a parent cannot be added to another
                                    // ViewGroup, so it is detached before being placed in the
                                    // container.
                                    if (appnextBannerView.getParent() != null) {
                                        ((ViewGroup) appnextBannerView.getParent()).removeView(appnextBannerView);
                                    }
                                    bannerContainer.addView(appnextBannerView);

                                }
                            });

                        }

                        @Override
                        public void onAdLoaded() {
                            if (adMobBannerView.getParent() != null) {
                                ((ViewGroup) adMobBannerView.getParent()).removeView(adMobBannerView);
                            }
                            bannerContainer.addView(adMobBannerView);
                        }

                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onAdOpened() {

                        }
                    });
                    adMobBannerView.loadAd(adRequest);
                }

                // Facebook succeeded, so its view is placed in the container and the other two
                // networks are never asked.
                public void onAdLoaded(Ad ad) {
                    if (facebookAdView.getParent() != null) {
                        ((ViewGroup) facebookAdView.getParent()).removeView(facebookAdView);
                    }
                    bannerContainer.addView(facebookAdView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            AdView.AdViewLoadConfig loadAdConfig = facebookAdView.buildLoadAdConfig().withAdListener(adListener).build();
            facebookAdView.loadAd(loadAdConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ad code Ends..

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_policy);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // The bar stays visible for every progress value below 100 and hides once the page
                // reports 100.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves the same as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        // Each banner is null-checked because setup may have thrown before it was assigned.
        super.onDestroy();
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        if (appnextBannerView != null) {
            appnextBannerView.destroy();
        }
    }
}
