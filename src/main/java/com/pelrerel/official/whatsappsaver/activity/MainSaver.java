/*
 * Hosts a status saver screen with three switchable modes (normal, business, GB), each a ViewPager
 * of three fragments that all share one TabLayout, plus a banner area filled by a Facebook, AdMob,
 * then Appnext fallback chain. onCreate builds the ad views and starts the Facebook load, whose
 * error callback starts AdMob, whose failure callback starts Appnext; whichever loads is added to
 * the banner container. A mode button shows exactly one pager at a time. Tab selection moves all
 * three pagers to the same position, so switching modes keeps the current tab. onDestroy releases
 * the video players and every ad view that was created.
 */
package com.pelrerel.official.whatsappsaver.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.appnext.banners.BannerListener;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;

import cn.jzvd.Jzvd;


import app.status.fragment.BusinessStatusFragment;
import app.status.fragment.BusinessSavedFragment;
import app.status.fragment.BusinessVideosFragment;
import app.status.fragment.DualSavedPicsFragment;
import app.status.fragment.DualStatusPicsFragment;
import app.status.fragment.DualStatusVideosFragment;
import app.status.fragment.SavedMediaFragment;
import app.status.fragment.StatusPicsFragment;
import app.status.fragment.StatusVideosFragment;

import java.util.ArrayList;

public class MainSaver extends AppCompatActivity {
    public TabLayout tabLayout;
    /**
     * One pager per mode; the mode click handler keeps exactly one of the three VISIBLE and the
     * other two GONE.
     */
    public ViewPager viewPager,gbViewPager,businessViewPager;
    /**
     * Takes only the values 1, 2 and 3, read and advanced in a cycle by the mode button's click
     * handler.
     */
    public int currentMode;
    public ImageView modeImage;
    /**
     * Receives whichever banner finishes loading first in the Facebook, AdMob, Appnext chain.
     */
    public RelativeLayout bannerContainer;
    public com.facebook.ads.AdView facebookAdView;
    public com.appnext.banners.BannerView appnextBannerView;
    public AdView adMobView;

    @Override
    public void onBackPressed() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final int backStackCount = fragmentManager.getBackStackEntryCount();

        // After the default back handling the activity is finished explicitly, so back always
        // closes this screen rather than just popping a fragment.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savermain);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // The up arrow is enabled only on API 19 and above, while the home icon is shown on
            // every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Ad setup is wrapped so that any exception is only printed and onCreate goes on to build
        // the pagers.
        try {
            bannerContainer = findViewById(R.id.banner_ads);
            // The Facebook banner is tried first; the other two views are built here but load only
            // if the ones before them fail.
            facebookAdView = new com.facebook.ads.AdView(this, AppData.facebookBannerId,
                    com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            adMobView= new AdView(getApplicationContext());
            adMobView.setAdSize(AdSize.BANNER);
            adMobView.setAdUnitId(AppData.admobBannerId);

            appnextBannerView =new com.appnext.banners.BannerView(getApplicationContext());
            appnextBannerView.setPlacementId(AppData.appnextPlacementId);
            appnextBannerView.setBannerSize(com.appnext.banners.BannerSize.BANNER);

            // Set a listener to get notified on changes or when the banner is loaded.
            com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                // Facebook failed, so AdMob is tried next; its listener is set before loadAd so no
                // callback is missed.
                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                    // Ad error callback: fall back to the AdMob banner
                    AdRequest cc = new AdRequest(new AdRequest.Builder());
                    adMobView.setAdListener(new AdListener() {
                        @Override
                        public void onAdOpened() {

                        }

                        @Override
                        public void onAdLoaded() {
                            // A view that already has a parent cannot be added to another
                            // ViewGroup, so it is detached first; this keeps a repeated load from
                            // throwing.
                            if (adMobView.getParent() != null) {
                                ((ViewGroup) adMobView.getParent()).removeView(adMobView);
                            }
                            bannerContainer.addView(adMobView);
                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdClosed() {

                        }

                        // Second fallback: when AdMob also fails, the Appnext banner is requested
                        // and added to the container on load.
                        @Override
                        public void onAdFailedToLoad(LoadAdError m) {
                            // AdMob failed too: fall back to the Appnext banner
                            appnextBannerView.loadAd(new com.appnext.banners.BannerAdRequest());
                            appnextBannerView.setBannerListener(new BannerListener() {
                                @Override
                                public void adImpression() {
                                    super.adImpression();
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdLoaded(String bannerID, AppnextAdCreativeType appnextAdCreativeType) {
                                    super.onAdLoaded(bannerID, appnextAdCreativeType);

                                    if (appnextBannerView.getParent() != null) {
                                        ((ViewGroup) appnextBannerView.getParent()).removeView(appnextBannerView);
                                    }
                                    bannerContainer.addView(appnextBannerView);

                                }

                                // An Appnext error ends the chain, leaving the banner container
                                // empty.
                                @Override
                                public void onError(AppnextError appnextError) {

                                }
                            });
                        }
                    });
                    adMobView.loadAd(cc);
                }



                // Facebook's banner loaded, so it goes into the container and neither AdMob nor
                // Appnext is requested.
                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    // Ad loaded callback

                    if (facebookAdView.getParent() != null) {
                        ((ViewGroup) facebookAdView.getParent()).removeView(facebookAdView);
                    }
                    bannerContainer.addView(facebookAdView);
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    // Ad impression logged callback
                }
            };

            // Request an ad
            // Create a load config for an ad and buildLoadAdConfig() to get the config
            com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = facebookAdView.buildLoadAdConfig().withAdListener(listener).build();

            // Starts the chain; each later network loads only from the previous one's failure
            // callback.
            facebookAdView.loadAd(loadAdConfig);


        } catch (Exception e) {
            // A failure here leaves some ad fields null, which is why onDestroy checks each one.
            e.printStackTrace();
        }

           // Starts in normal mode, with only the normal pager visible.
           currentMode = 1;
           viewPager = (ViewPager) findViewById(R.id.viewPager);
           businessViewPager = (ViewPager) findViewById(R.id.viewPagerbusiness);
           modeImage = (ImageView) findViewById(R.id.img_chnage);
           gbViewPager = (ViewPager) findViewById(R.id.viewPagergb);
           tabLayout = (TabLayout) findViewById(R.id.tabs);
           viewPager.setOffscreenPageLimit(0);
           gbViewPager.setOffscreenPageLimit(0);
           businessViewPager.setOffscreenPageLimit(0);

           viewPager.setVisibility(View.VISIBLE);
           gbViewPager.setVisibility(View.GONE);
           businessViewPager.setVisibility(View.GONE);

           // Each adapter takes its page count from the tabs declared in the layout, so the pagers
           // have as many pages as the TabLayout has tabs.
           StatusPagerAdapter adapter = new MainSaver.StatusPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
           viewPager.setAdapter(adapter);

           MainSaver.GbPagerAdapter adapter2 = new MainSaver.GbPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
           gbViewPager.setAdapter(adapter2);

           MainSaver.BusinessPagerAdapter adapter3 = new MainSaver.BusinessPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
           businessViewPager.setAdapter(adapter3);

           // Each tap advances currentMode 1 to 2 to 3 and back to 1, swapping the visible pager,
           // the toolbar title and the mode icon.
           RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(R.id.btn_mode);

            // Cycles through normal -> business -> GB status modes
            relativeLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(final View view) {

                   // From 1 (normal) to 2: only the business pager is shown.
                   if (currentMode == 1) {
                       currentMode = 2;
                       toolbar.setTitle("Business Status Saver");
                       viewPager.setVisibility(View.GONE);
                       gbViewPager.setVisibility(View.GONE);
                       businessViewPager.setVisibility(View.VISIBLE);
                       modeImage.setImageResource(R.drawable.waicongb);
                   } else if (currentMode == 2) {
                       // From 2 (business) to 3: only the GB pager is shown.
                       currentMode = 3;
                       toolbar.setTitle("GB Status Saver");
                       viewPager.setVisibility(View.GONE);
                       gbViewPager.setVisibility(View.VISIBLE);
                       businessViewPager.setVisibility(View.GONE);
                       modeImage.setImageResource(R.drawable.waiconmain);
                   } else if (currentMode == 3) {
                       // From 3 (GB) back to 1: only the normal pager is shown again.
                       currentMode = 1;
                       viewPager.setVisibility(View.VISIBLE);
                       gbViewPager.setVisibility(View.GONE);
                       businessViewPager.setVisibility(View.GONE);
                       modeImage.setImageResource(R.drawable.waiconbusiness);
                       toolbar.setTitle("Status Saver");

                   }
               }
           });

           // All three pagers report page changes to the same TabLayout, so swiping whichever is
           // visible moves the tab indicator.
           this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
           this.gbViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
           this.businessViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));

           final TabLayout tabLayout = this.tabLayout;
           TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

               @Override
               public void onTabReselected(final TabLayout.Tab tabLayout) {
               }

               // Tints the icon of the tab being left with the unselect color.
               @Override
               public void onTabUnselected(final TabLayout.Tab tabLayout) {
                   final int color = androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.unselect);
                   final Drawable icon = tabLayout.getIcon();
                   // getClass throws a NullPointerException here if the tab has no icon, before
                   // the color filter is applied.
                   icon.getClass();
                   icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
               }

               // Moving all three pagers, not only the visible one, keeps hidden modes on the same
               // tab, so a mode switch shows the matching page.
               @Override
               public void onTabSelected(final TabLayout.Tab tabLayout) {
                   viewPager.setCurrentItem(tabLayout.getPosition());
                   businessViewPager.setCurrentItem(tabLayout.getPosition());
                   gbViewPager.setCurrentItem(tabLayout.getPosition());

                   final int color = androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary);
                   final Drawable icon = tabLayout.getIcon();
                   icon.getClass();
                   icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
               }
           };
           tabLayout.addOnTabSelectedListener(tabListener);
           // The tab listener is already registered, so jumping to page 2 and back runs through
           // the tab layout: tab 0 is unselected then reselected and tab 2 the reverse, each icon
           // gets its tint, and every pager ends on page 0.
           viewPager.setCurrentItem(2);
           viewPager.setCurrentItem(0);
           gbViewPager.setCurrentItem(2);
           gbViewPager.setCurrentItem(0);
           businessViewPager.setCurrentItem(2);
           businessViewPager.setCurrentItem(0);

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation in this activity goes through its
        // interceptors.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any video players still running from the video fragments before the ad views are
        // destroyed.
        Jzvd.releaseAllVideos();
        // Each ad view is checked for null because construction inside the try block may have
        // stopped before it was assigned.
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
    public void onResume() {
        super.onResume();


    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation uses the back path, which already finishes the activity; returning true
        // marks the up event as handled.
        onBackPressed();
        finish();
        return true;
    }


    /**
     * Pages for normal mode: 0 is pictures, 1 is videos and 2 is saved media.
     */
    public static class StatusPagerAdapter extends FragmentPagerAdapter {
        public int pageCount;
        public StatusPagerAdapter(final FragmentManager fragmentManager, final int pageCount) {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            // Comes from the tab count passed in, so the pager asks getItem for positions 0 to
            // pageCount minus 1.
            return this.pageCount;
        }

        @Override
        public Fragment getItem(final int n) {
            switch (n) {
                case 0:
                    return new StatusPicsFragment();
                case 1:
                    return new StatusVideosFragment();

                case 2:
                    return new SavedMediaFragment();
                // Positions above 2 have no fragment and get null.
                default:
                    return null;
            }
        }
    }

    /**
     * Same three-page layout as StatusPagerAdapter, but built from the Dual fragments for GB mode.
     */
    public static class GbPagerAdapter extends FragmentPagerAdapter {
        public int pageCount;
        public GbPagerAdapter(final FragmentManager fragmentManager, final int pageCount) {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public Fragment getItem(final int n) {
            switch (n) {
                case 0:
                    return new DualStatusPicsFragment();
                case 1:
                    return new DualStatusVideosFragment();

                case 2:
                    return new DualSavedPicsFragment();
                default:
                    // Positions above 2 have no fragment and get null.
                    return null;
            }
        }
    }

    /**
     * Same three-page layout for business mode: status pictures, videos and saved items.
     */
    public static class BusinessPagerAdapter extends FragmentPagerAdapter {
        public int pageCount;

        public BusinessPagerAdapter(final FragmentManager fragmentManager, final int pageCount) {
            super(fragmentManager);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public Fragment getItem(final int n) {
            switch (n) {
                case 0:
                    return new BusinessStatusFragment();
                case 1:
                    return new BusinessVideosFragment();

                case 2:
                    return new BusinessSavedFragment();
                default:
                    // Positions above 2 have no fragment and get null.
                    return null;
            }
        }
    }

}
