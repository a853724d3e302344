/*
 * Shows the user's favorite videos from the local database in a grid, opens a player on tap, and
 * runs banner and interstitial ads with fallback chains. The banner tries Facebook first; its
 * error handler loads AdMob, whose failure loads Appnext, and whichever loads is put into
 * bannerContainer. A tap stores selectedPosition, and the close callback of each of the three
 * interstitials reloads that network's ad and opens the player at that stored position.
 * loadFavorites refills videoList from the database, and openPlayer copies videoList into
 * MainActivity.videoList so the passed position points at the same item.
 */
package com.pelrerel.official.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClosed;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.model.videomodel;

import app.video.core.adapter.VideoAdapter;
import app.video.core.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Objects;

public class Activity_Fvrt extends AppCompatActivity {

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    /**
     * Passed to the adapter in onCreate; loadFavorites clears and refills this same list object
     * instead of replacing it.
     */
    public ArrayList<videomodel> videoList = new ArrayList<>();
    public VideoAdapter adapter;
    /**
     * Set on each video tap and read by the interstitial close callbacks, so the player opens at
     * the tapped item once the ad is dismissed.
     */
    public int selectedPosition;
    public videomodel selectedVideo;

    public DatabaseHelper dbHelper;
    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout noVideoLayout;

    public Button topButton;

    /**
     * Receives whichever banner loads first in the Facebook, AdMob, Appnext chain.
     */
    public RelativeLayout bannerContainer;
    public com.facebook.ads.AdView facebookBannerView;
    public com.google.android.gms.ads.AdView adMobBannerView;
    public BannerView appnextBannerView;

    public com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Kept in a field so onInterstitialDismissed can pass the same listener again when it reloads,
     * and later dismissals also reach the player.
     */
    public com.facebook.ads.InterstitialAdListener interstitialListener;
    public Interstitial appnextInterstitial;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fvrt_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Favorite");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Ad Code Starts

        try {

            // An exception anywhere in banner setup is printed and the screen carries on without a
            // banner.
            bannerContainer = findViewById(R.id.banner_ads);
            // All three banner views are built here, but only Facebook is loaded now; AdMob and
            // Appnext load only on the failure path.
            facebookBannerView = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);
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
                    // is asked for a banner only after Facebook fails.
                    adMobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Last fallback, reached only when both Facebook and AdMob fail to
                            // load.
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
                                    // ViewGroup, so it is detached first; the same guard appears
                                    // before each banner is added.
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

                public void onAdLoaded(Ad ad) {
                    if (facebookBannerView.getParent() != null) {
                        ((ViewGroup) facebookBannerView.getParent()).removeView(facebookBannerView);
                    }
                    bannerContainer.addView(facebookBannerView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };

            AdView.AdViewLoadConfig loadAdConfig = facebookBannerView.buildLoadAdConfig().withAdListener(adListener).build();
            facebookBannerView.loadAd(loadAdConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dbHelper = new DatabaseHelper(getApplicationContext());

        // Configured here but not loaded; it first loads from the Facebook interstitial's onError
        // and again after each time it is closed.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(Objects.requireNonNull(this.getApplicationContext()));
        adMobInterstitial.setAdUnitId(AppData.admobInterstitialId);
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Third step of the interstitial chain: an AdMob failure loads the Appnext
                // interstitial.
                appnextInterstitial.loadAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                try {
                    AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                    // Request the next ad before opening the player, so one may be ready on the
                    // next tap that passes the click limit.
                    adMobInterstitial.loadAd(adRequest);
                    videomodel selectedVideoClone = selectedVideo;
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }
        });

        facebookInterstitial = new com.facebook.ads.InterstitialAd(this.getApplicationContext(), AppData.facebookInterstitialId);
        interstitialListener = new com.facebook.ads.InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Reload with the same listener, then open the player at the position stored
                    // by the tap that showed this ad.
                    facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialListener).build());
                    videomodel selectedVideoClone = selectedVideo;
                    openPlayer(selectedPosition);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // First step of the interstitial chain: a Facebook failure starts the AdMob load.
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                adMobInterstitial.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        InterstitialConfig interstitialConfig = new InterstitialConfig();
        // The back button cannot close the Appnext interstitial; its close callback is the path
        // that opens the player.
        interstitialConfig.backButtonCanClose = Boolean.FALSE;
        appnextInterstitial = new Interstitial(getApplicationContext(), AppData.appnextPlacementId, interstitialConfig);
        appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                try {
                    appnextInterstitial.loadAd();
                    videomodel selectedVideoClone = selectedVideo;
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        try {
            // Only the Facebook interstitial is loaded at startup; AdMob and Appnext load only
            // through the error chain.
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ad code Ends

        recyclerView = findViewById(R.id.recyclerview);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = findViewById(R.id.novideo);
        topButton = findViewById(R.id.top_move);

        // Retry reruns the same database load as pull-to-refresh.
        TextView btnRetry = findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFavorites();
            }
        });

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // Hidden at start; loadFavorites shows it when the loaded list is empty.
        noVideoLayout.setVisibility(View.GONE);

        // The tablet flag picks 4 grid columns, otherwise 2.
        if (this.getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new AppData.WrapContentLinearLayoutManager(getApplicationContext(), 4);
        } else {
            layoutManager = new AppData.WrapContentLinearLayoutManager(getApplicationContext(), 2);
        }

        // Span size per view type: videos take one cell, view types 1 and 2 take two
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Stays -1 when the adapter is not set yet or getItemViewType throws, which falls
                // through to the default branch.
                int viewType = -1;
                try {
                    viewType = adapter.getItemViewType(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With 2 columns, a type 0 video takes 1 cell, so two videos share a row, while
                // type 1 or 2 fills the row; with 4 columns, type 1 or 2 takes half a row.
                switch (viewType) {
                    case 0: {
                        return 1;
                    }
                    case 1:
                    case 2: {
                        return 2;
                    }
                    default: {
                        return -1;
                    }
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        adapter = new VideoAdapter(getApplicationContext(), videoList, new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(videomodel item, final int itempostion) {
                try {
                    // Rows of view type 1 ignore taps; if the lookup throws, the error is printed
                    // and the tap is handled as a video.
                    if (videoList.get(itempostion).getViewtype() == 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedPosition = itempostion;
                selectedVideo = item;

                // Every few clicks, show the first loaded interstitial before opening the player
                AppData.adClickCount++;
                // The counter is shared through AppData across screens. If adClickLimit were 3,
                // taps 1 to 3 open the player directly; on tap 4 the count is 4, so a loaded ad is
                // shown and the count resets to 0.
                if (AppData.adClickCount > AppData.adClickLimit) {
                    // Tried in order Facebook, AdMob, Appnext. The count resets only when an ad is
                    // actually shown, and the player is then opened by that ad's close callback,
                    // not here.
                    if (facebookInterstitial.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        facebookInterstitial.show();
                    } else if (adMobInterstitial.isLoaded()) {
                        AppData.adClickCount = 0;
                        adMobInterstitial.show();
                    } else if (appnextInterstitial.isAdLoaded() && appnextInterstitial != null) {
                        AppData.adClickCount = 0;
                        appnextInterstitial.showAd();
                    } else {
                        // No interstitial is ready, so the player opens at once and the count
                        // stays above the limit; the next tap tries the ads again.
                        try {
                            videomodel storedVideoInstance = selectedVideo;
                            openPlayer(selectedPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        openPlayer(itempostion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy means scrolling down, so the jump-to-top button shows while
                // scrolling down and hides on upward or zero vertical movement.
                if (dy > 0) {
                    topButton.setVisibility(View.VISIBLE);
                } else {
                    topButton.setVisibility(View.GONE);
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFavorites();
            }
        });

        // On a newly created activity the list starts empty, so this normally reads the favorites
        // from the database.
        if (videoList.isEmpty())
            loadFavorites();
        else
            recyclerView.setAdapter(adapter);

    }

    /**
     * Clears the list and notifies the adapter so old rows disappear, shows the refresh spinner,
     * reads the favorites, copies them into videoList through AppData.fillList, then reattaches
     * the adapter, stops the spinner and shows or hides the empty-state layout. Any exception is
     * printed.
     */
    public void loadFavorites() {
        try {
            if (!videoList.isEmpty()) {
                videoList.clear();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        swipeRefresh.setRefreshing(true);
        dbHelper = new DatabaseHelper(this.getApplicationContext());

        try {
            ArrayList<videomodel> temp = new ArrayList<>();
            temp = dbHelper.getFavorites();
            AppData.fillList(temp, videoList);
            recyclerView.setAdapter(adapter);
            swipeRefresh.setRefreshing(false);
            if (videoList.isEmpty()) noVideoLayout.setVisibility(View.VISIBLE);
            else noVideoLayout.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation for this screen goes through its
        // interceptors.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        // Each ad object is null-checked because banner setup may have thrown before assigning it.
        super.onDestroy();
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        if (appnextInterstitial != null) {
            appnextInterstitial.destroy();
        }
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }
        if (facebookBannerView != null) {
            facebookBannerView.destroy();
        }
        if (appnextBannerView != null) {
            appnextBannerView.destroy();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return true;
    }

    /**
     * position indexes into videoList, including any non-video rows. MainActivity.videoList takes
     * the same items in the same order, so that index points to the tapped item.
     */
    public final void openPlayer(int position) {
        try {
            Intent intent = new Intent(getApplicationContext(), PlayerActivity_Status.class);
            intent.putExtra("position", position);
            // An explicit null category is passed to the player.
            intent.putExtra("category", (String) null);
            // Cleared and refilled in place on the shared static list, so anyone holding that list
            // object sees this screen's items.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
