/*
 * Shows the terms-of-use web page in a WebView, reusing the privacy policy layout, with a progress
 * bar that hides when loading finishes. It runs the same three-step banner chain as the settings
 * screen and destroys the three ad views in onDestroy. The toolbar's up arrow acts as back.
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

public class Activity_TermsOfUse extends AppCompatActivity {


    /**
     * The banner fields are assigned inside onCreate's try block, so any of them may still be null
     * when onDestroy runs.
     */
    public BannerView appnextBannerView;
    public AdView facebookAdView;
    public com.google.android.gms.ads.AdView adMobView;
    public RelativeLayout bannerContainer;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The privacy policy layout is reused, which is why the WebView and progress bar have
        // policy ids.
        setContentView(R.layout.privacypolicy);


        WebView webView = findViewById(R.id.webview_privacypolicy);
        // The page starts loading before the progress handler is attached further down in
        // onCreate.
        webView.loadUrl("https://terms-of-use.example/home");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is set after setSupportActionBar, so the installed toolbar shows it.
        setTitle("Terms Of Use");


        if (getSupportActionBar() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        // Facebook banner first; on failure fall back to the AdMob banner, then to Appnext.
        try {
            // The container gets only the first of the three banners that loads: the first source,
            // then the second if it fails, then the third.
            bannerContainer = findViewById(R.id.banner_ads);

            facebookAdView = new AdView(Activity_TermsOfUse.this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);

            adMobView = new com.google.android.gms.ads.AdView(getApplicationContext());
            adMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobView.setAdUnitId(AppData.admobBannerId);

            appnextBannerView = new BannerView(getApplicationContext());
            appnextBannerView.setPlacementId(AppData.appnextPlacementId);
            appnextBannerView.setBannerSize(BannerSize.BANNER);


            // Each failure callback starts the next source, so at most one banner is shown.
            AdListener listener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {


                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = new AdRequest(builder);
                    adMobView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // The view is detached from any earlier parent first, because addView
                            // throws if the child already has one.
                            if (adMobView.getParent() != null) {
                                ((ViewGroup) adMobView.getParent()).removeView(adMobView);
                            }
                            bannerContainer.addView(adMobView);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            appnextBannerView.loadAd(new BannerAdRequest());
                            appnextBannerView.setBannerListener(new BannerListener() {
                                @Override
                                public void onAdLoaded(String bannerId, AppnextAdCreativeType creativeType) {
                                    super.onAdLoaded(bannerId, creativeType);
                                    if (appnextBannerView.getParent() != null) {
                                        ((ViewGroup) appnextBannerView.getParent()).removeView(appnextBannerView);
                                    }
                                    bannerContainer.addView(appnextBannerView);
                                }


                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();


                                }


                                // If the last source fails, the container is simply left empty.
                                @Override
                                public void onError(AppnextError error) {


                                }


                                @Override
                                public void adImpression() {
                                    super.adImpression();


                                }
                            });

                        }

                        @Override
                        public void onAdClosed() {

                        }

                        @Override
                        public void onAdOpened() {


                        }

                        @Override
                        public void onAdClicked() {

                        }
                    });
                    // The listener is set before this call so the result goes to the handlers
                    // above.
                    adMobView.loadAd(adRequest);

                }

                @Override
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


            AdView.AdViewLoadConfig loadAdConfig = facebookAdView.buildLoadAdConfig()

                    .withAdListener(listener)
                    .build();

            // Loading the first banner starts the whole chain.
            facebookAdView.loadAd(loadAdConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }

        ProgressBar progressBar = findViewById(R.id.progress_policy);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, so the bar stays visible below 100 and hides at
                // 100. For example, 40 keeps it showing and 100 hides it.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Each view is checked for null because setup may have thrown before it was created.
        if (adMobView != null) {
            adMobView.destroy();

        }
        if (facebookAdView != null) {
            facebookAdView.destroy();

        }

        if (appnextBannerView != null) {
            appnextBannerView.destroy();


        }


    }


    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the toolbar the up press was handled.
        onBackPressed();
        return true;
    }
}
