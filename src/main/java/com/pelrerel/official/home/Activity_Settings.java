/*
 * Builds the settings screen, which has a toolbar with up navigation, four tappable rows and two
 * switches, and which loads one banner ad into a container. The rows open the privacy and terms
 * screens, a share chooser and the store listing. The switches start from the preference file
 * "com.pelrerel.official" under the keys "play" and "notification", and each change is written
 * back there. The banner is tried from three ad SDKs in turn, and onDestroy releases all three
 * views.
 */
package com.pelrerel.official.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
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
import com.onesignal.OneSignal;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;


import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Its fields are public, and onCreate assigns them all. Each click and ad listener reads them
 * later, so they must stay assigned for the life of the activity.
 */
public class Activity_Settings extends AppCompatActivity {

    public SwitchCompat playSwitch, notificationSwitch;
    public RelativeLayout privacyLayout, termsLayout, shareLayout, rateUsLayout;
    /**
     * These three banner views stay null if onCreate throws before reaching them, which is why
     * onDestroy checks each one for null.
     */
    public BannerView appnextBannerView;
    public AdView facebookAdView;
    public com.google.android.gms.ads.AdView adMobView;
    public RelativeLayout bannerContainer;
    public SharedPreferences preferences;

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped by ViewPumpContextWrapper.wrap here because it can only be supplied once, before
        // onCreate runs.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.settingsactivity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        playSwitch = findViewById(R.id.switchButton);
        notificationSwitch = findViewById(R.id.switchButton_notification);
        // The toolbar must be installed before getSupportActionBar is called, or that call returns
        // null and the up button is never set up.
        setSupportActionBar(toolbar);

        if ( getSupportActionBar() != null  ){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            this.getSupportActionBar().setDisplayShowHomeEnabled(true); }

        privacyLayout = findViewById(R.id.privacyclick);
        termsLayout = findViewById(R.id.termofuseclick);
        shareLayout = findViewById(R.id.shareclick);
        rateUsLayout = findViewById(R.id.rateusclick);


        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context can start an activity that is named directly like this.
                Intent intent = new Intent(getApplicationContext(), Activity_PrivacyPolicy.class);
                startActivity(intent);
            }
        });

        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Activity_TermsOfUse.class);
                startActivity(intent);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An ACTION_SEND intent of type text/plain lets any app that accepts text take the
                // message, and createChooser makes the picker appear on every tap.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "If you want more interesting video!\nPlease Install from\n\nAndroid: https://play.google.com/store/apps/details?id=com.pelrerel.official\n\niOS: https://apps.apple.com/us/app/full-screen-video-status/id1414916198");
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });

        rateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store link is built from getPackageName(), so it always points at whatever
                // package id is installed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Facebook banner first; on failure fall back to the AdMob banner, then to Appnext.
        try {
            // All three banner views are built here, before any load starts, so the failure
            // callbacks below can reach them through the fields. Only the first source that loads
            // is added to bannerContainer.
            bannerContainer = findViewById(R.id.banner_ads);

            facebookAdView = new AdView(Activity_Settings.this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);

            adMobView = new com.google.android.gms.ads.AdView(getApplicationContext());
            adMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobView.setAdUnitId(AppData.admobBannerId);

            appnextBannerView = new BannerView(getApplicationContext());
            appnextBannerView.setPlacementId(AppData.appnextPlacementId);
            appnextBannerView.setBannerSize(BannerSize.BANNER);


            // If the first banner fails, onError starts the second one, and that one's
            // onAdFailedToLoad starts the third, so each source is tried only after the one before
            // it has failed.
            AdListener listener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {


                    // The request is built from an empty builder, so it carries no targeting or
                    // extras.
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = new AdRequest(builder);
                    adMobView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // A view that already has a parent makes addView throw
                            // IllegalStateException, so it is detached first.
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


                                // If the last source also fails, nothing is added and the
                                // container stays empty.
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
                    // The listener is set before loadAd so the load result reaches the callbacks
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


            // The first banner gets its listener through the load config rather than a setter, and
            // loading starts the chain.
            AdView.AdViewLoadConfig loadAdConfig = facebookAdView.buildLoadAdConfig()

                    .withAdListener(listener)
                    .build();

            facebookAdView.loadAd(loadAdConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }


        preferences = getApplicationContext().getSharedPreferences("com.pelrerel.official", Context.MODE_PRIVATE);


        // A missing key reads as true, so on first launch both switches start checked.
        if (preferences.getBoolean("play", true)) {
            playSwitch.setChecked(true);
        } else {
            playSwitch.setChecked(false);

        }


        // The listener is attached only after the initial setChecked, so restoring the saved state
        // does not trigger a write.
        playSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (playSwitch.isChecked()) {
                    playSwitch.setChecked(true);
                } else {
                    playSwitch.setChecked(false);
                }
                // apply() writes the preference asynchronously, so the switch never waits on disk.
                boolean play = playSwitch.isChecked();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("play", play);
                editor.apply();

            }
        });

        // This uses the same default of true as "play": with no stored value the switch shows
        // checked.
        if (preferences.getBoolean("notification", true)) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);

        }


        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (notificationSwitch.isChecked()) {
                    notificationSwitch.setChecked(true);
                } else {
                    notificationSwitch.setChecked(false);
                }
                boolean isCheck = notificationSwitch.isChecked();

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("notification", isCheck);
                editor.apply();

                // The push subscription follows the same flag that was just stored. For example,
                // turning the switch off saves false and unsubscribes.
                OneSignal.setSubscription(isCheck);
            }
        });

    }

    @Override
    public void onDestroy() {
        // Destroying the banner views here releases whatever they hold once the screen is gone,
        // including views that never loaded.
        super.onDestroy();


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
        // The toolbar's up arrow acts like the back button, and returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }


}
