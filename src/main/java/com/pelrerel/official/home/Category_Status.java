/*
 * Shows a grid of videos for one category, fetched page by page through Retrofit using the tags
 * from the launching intent and a sort filter picked in a dialog. loadVideos resets paging to page
 * "1" and refills the list, while an EndlessScrollListener requests later pages with nextPageToken
 * and hands the reply to CategoryPageCallback; a token of "0" or null stops paging. Tapping a
 * video opens PlayerActivity_Status with the paging state and copies the list into
 * MainActivity.videoList. Once the shared AppData.adClickCount passes its limit, a loaded
 * interstitial is shown first and its close callback opens the player instead. Banners try
 * Facebook, then AdMob, then Appnext, and onDestroy releases the ad objects.
 */
package com.pelrerel.official.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.pelrerel.official.model.videoget;
import com.pelrerel.official.model.videomodel;
import com.pelrerel.official.retrofit.ApiInterface;

import app.video.core.adapter.VideoAdapter;
import app.video.core.callback.CategoryPageCallback;
import app.video.core.listener.EndlessScrollListener;
import app.video.core.network.RetrofitClient;
import app.video.core.util.AppInitializer;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Category_Status extends AppCompatActivity {
    /**
     * Set on each accepted tap before an interstitial may be shown, so the ad close callbacks can
     * later open the player at the position that was tapped.
     */
    public videomodel selectedVideo;
    public int selectedPosition;
    public String categoryTitle;
    public String tags;
    public ImageView filterButton;
    /**
     * Backing list handed to VideoAdapter, so it must stay the same instance: loadVideos clears
     * it, AppData.addVideos receives it with each page's items, and openPlayer copies it into
     * MainActivity.videoList.
     */
    public final ArrayList<videomodel> videos = new ArrayList<>();
    /**
     * Page to request next: "1" after a reset, the server's token after a successful reply, or "0"
     * when the reply has none. onLoadMore sends nothing while it is "0" or null.
     */
    public String nextPageToken;
    /**
     * Pending choice inside the filter dialog; it reaches filter only when Ok is pressed.
     */
    public String selectedFilter;
    public GridLayoutManager layoutManager;
    /**
     * Sort key sent as the "filter" request parameter: "new" at start, or "old", "high" or "low"
     * from the dialog.
     */
    public String filter;
    public VideoAdapter adapter;
    public RelativeLayout bannerContainer;
    public AdView facebookBanner;
    public com.google.android.gms.ads.AdView adMobBannerView;
    public BannerView appnextBannerView;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public InterstitialAd facebookInterstitial;
    /**
     * Kept in a field so the dismiss callback can pass the same listener again when it reloads the
     * next Facebook ad.
     */
    public InterstitialAdListener facebookInterstitialListener;
    public Interstitial appnextInterstitial;
    /**
     * Grid of videos; its adapter is attached only after a successful first page or when the list
     * already holds items.
     */
    public RecyclerView refresh;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout noVideoLayout;
    public Button topButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_select);
        new AppInitializer(getApplicationContext());

        // The AdMob interstitial is not requested here; it loads only after a Facebook
        // interstitial error or after its own ad closes.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(Objects.requireNonNull(getApplicationContext()));
        adMobInterstitial.setAdUnitId(AppData.admobInterstitialId);
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    // Reloading before opening the player lets an ad be ready the next time the
                    // click counter passes the limit.
                    adMobInterstitial.loadAd(new AdRequest(new AdRequest.Builder()));
                    videomodel test = selectedVideo;
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Last step of the interstitial chain. A Facebook load error starts the
                // adMobInterstitial request, and an error there loads the Appnext interstitial.
                appnextInterstitial.loadAd();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClicked() {

            }
        });
        // The Facebook interstitial is the first one requested and the first one checked when a
        // tap crosses the click limit.
        facebookInterstitial = new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);
        facebookInterstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    // Reload with the same listener so dismiss and error handling keep working for
                    // the next ad, then open the tapped video.
                    facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookInterstitialListener).build());
                    videomodel test = selectedVideo;
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // Any Facebook load error hands over to AdMob, whose own error in turn starts the
                // Appnext request.
                adMobInterstitial.loadAd(new AdRequest(new AdRequest.Builder()));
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

        InterstitialConfig config = new InterstitialConfig();
        // With this set to FALSE, the back button does not close the Appnext ad.
        config.backButtonCanClose = Boolean.FALSE;
        appnextInterstitial = new Interstitial(getApplicationContext(), AppData.appnextPlacementId, config);
        appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                try {
                    // As with the other networks, reload first, then open the video saved at tap
                    // time.
                    appnextInterstitial.loadAd();
                    videomodel test = selectedVideo;
                    openPlayer(selectedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // Only Facebook is requested at start; the other two interstitials load only through
            // the error chain or after their own ad closes.
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookInterstitialListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Matches item 0 ("New"), the entry the filter dialog shows checked.
        filter = "new";
        Intent intent = getIntent();
        categoryTitle = intent.getStringExtra("cat_title");
        // Sent as the "tags" parameter in every page request; it stays null if the intent lacks
        // the extra.
        tags = intent.getStringExtra("tags");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle(categoryTitle);

        try {
            bannerContainer = findViewById(R.id.banner_ads);
            // All three banner views are built here, but only the Facebook one is loaded at once;
            // the others load only through the error chain.
            facebookBanner = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);
            adMobBannerView = new com.google.android.gms.ads.AdView(getApplicationContext());
            adMobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBannerView.setAdUnitId(AppData.admobBannerId);
            appnextBannerView = new BannerView(getApplicationContext());
            appnextBannerView.setPlacementId(AppData.appnextPlacementId);
            appnextBannerView.setBannerSize(BannerSize.BANNER);
            // fall back to the other banner networks when the Facebook banner fails
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // The AdMob listener is attached only after Facebook fails, just before its
                    // request is sent.
                    adMobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            // An AdMob failure moves on to the Appnext banner, the last network
                            // tried.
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
                                public void onAdLoaded(String bannerID, AppnextAdCreativeType creativeType) {
                                    super.onAdLoaded(bannerID, creativeType);
                                    // A View can have only one parent, and addView throws
                                    // IllegalStateException otherwise, so the banner is detached
                                    // before being added to the container.
                                    if (appnextBannerView.getParent() != null) {
                                        ((ViewGroup) appnextBannerView.getParent()).removeView(appnextBannerView);
                                    }
                                    bannerContainer.addView(appnextBannerView);
                                }
                            });
                        }

                        @Override
                        public void onAdOpened() {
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
                    });
                    // Sent only after the listener is set, so a load or a failure reaches the
                    // handlers above.
                    adMobBannerView.loadAd(new AdRequest(new AdRequest.Builder()));
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (facebookBanner.getParent() != null) {
                        ((ViewGroup) facebookBanner.getParent()).removeView(facebookBanner);
                    }
                    bannerContainer.addView(facebookBanner);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            AdView.AdViewLoadConfig loadAdConfig = facebookBanner.buildLoadAdConfig().withAdListener(adListener).build();
            facebookBanner.loadAd(loadAdConfig);
        } catch (Exception e) {
            // A failure anywhere in banner setup is only printed; the list and the rest of the
            // screen still load below.
            e.printStackTrace();
        }

        refresh = findViewById(R.id.recyclerview);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = findViewById(R.id.novideo);
        topButton = findViewById(R.id.top_move);

        filterButton = findViewById(R.id.btn_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap, so it starts on "New" whatever filter is
                // active.
                AlertDialog.Builder dialog = new AlertDialog.Builder(Category_Status.this);
                CharSequence[] items = {"New", "Old", "High Popular", "Low Popular"};
                selectedFilter = "new"; // the choice the dialog shows checked
                dialog.setTitle("Filter").setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                // A tap replaces the "new" the dialog opened with.
                                selectedFilter = "new";
                                break;
                            case 1:
                                selectedFilter = "old";
                                break;
                            case 2:
                                selectedFilter = "high";
                                break;
                            case 3:
                                selectedFilter = "low";
                                break;
                        }
                    }
                }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Ok applies the choice and restarts from page 1; Cancel leaves both the
                        // filter and the list as they were.
                        filter = selectedFilter;
                        loadVideos();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });

                dialog.show();
            }
        });

        TextView retryButton = findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats a full reload from page 1 with the current tags and filter.
                loadVideos();
            }
        });

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh.smoothScrollToPosition(0);
            }
        });

        noVideoLayout.setVisibility(View.GONE);
        // The checkTablet boolean resource picks 4 columns or 2.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new AppData.WrapContentLinearLayoutManager(getApplicationContext(), 4);
        } else {
            layoutManager = new AppData.WrapContentLinearLayoutManager(getApplicationContext(), 2);
        }
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = -1;
                try {
                    // If this call throws, viewType stays -1 and the default branch below is used.
                    viewType = adapter.getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // view type 0 takes one span, view types 1 and 2 take two
                switch (viewType) {
                    case 1:
                    case 2:
                        // On a phone with 2 spans, a type 1 or 2 item fills the whole row while
                        // type 0 items sit two per row; on a 4-span tablet, type 0 items sit four
                        // per row and types 1 and 2 take half a row.
                        return 2;
                    case 0:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
        refresh.setLayoutManager(layoutManager);
        refresh.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Shown only while the list scrolls down (dy > 0); any upward move or a dy of 0
                // hides it.
                topButton.setVisibility(dy > 0 ? View.VISIBLE : View.GONE);
            }
        });

        EndlessScrollListener endlessRecyclerOnScrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int positionStart, int itemCount, RecyclerView view) {
                // Comparing on the "0" literal keeps a null token from throwing; a null or "0"
                // token means the last page was reached, so no request is sent.
                if (!"0".equalsIgnoreCase(nextPageToken) && nextPageToken != null) {
                    ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "category");
                    params.put("page", nextPageToken);
                    params.put("tags", tags);
                    params.put("filter", filter);
                    // Same request as loadVideos except that "page" carries the stored token; the
                    // first argument is AppData.getvideostatus() decoded with URL-safe, no-wrap
                    // and no-padding Base64 flags.
                    apiService.getVideoData(new String(Base64.decode(AppData.getvideostatus(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)), params)
                            .enqueue(new CategoryPageCallback(Category_Status.this));
                }
            }
        };
        refresh.addOnScrollListener(endlessRecyclerOnScrollListener);

        // Taps arrive here with the item and its adapter position.
        adapter = new VideoAdapter(getApplicationContext(), videos, new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(videomodel video, int position) {
                try {
                    // Taps on view type 1 items are ignored; if the lookup throws, the tap is
                    // handled like any other.
                    if (videos.get(position).getViewtype() == 1) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedPosition = position;
                // Stored before any ad is shown, since the ad close callbacks read these fields
                // instead of the local arguments.
                selectedVideo = video;

                // every few clicks an interstitial is shown before the player opens
                if (++AppData.adClickCount > AppData.adClickLimit) {
                    // The counter rises on every click. With adClickLimit 3, clicks 1 to 3 open
                    // the player directly and click 4 tries an ad. The counter resets only when an
                    // ad is actually shown, so until one is ready every later click tries again.
                    // Facebook is preferred, then adMobInterstitial.
                    if (facebookInterstitial.isAdLoaded()) {
                        // The counter is reset before the ad is shown; dismissing the ad then
                        // opens the player through the listener.
                        AppData.adClickCount = 0;
                        facebookInterstitial.show();
                    } else if (adMobInterstitial.isLoaded()) {
                        AppData.adClickCount = 0;
                        adMobInterstitial.show();
                    } else {
                        try {
                            videomodel test = selectedVideo;
                            openPlayer(selectedPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        // Below the limit the player opens directly with the tapped position.
                        openPlayer(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads from page 1 with the current filter.
                loadVideos();
            }
        });
        // With no items yet, the first page is fetched and the adapter is attached in the response
        // handler.
        if (videos.isEmpty()) {
            loadVideos();
        } else {
            refresh.setAdapter(adapter);
        }
    }

    /**
     * Starts a fresh query: resets the page token to "1", empties the list, shows the refresh
     * spinner and requests the first page for the current tags and filter.
     */
    public void loadVideos() {
        nextPageToken = "1";
        try {
            if (!videos.isEmpty()) {
                videos.clear();
                // The adapter is told about the clear so it draws no rows for removed items; the
                // try also covers a call that comes before the adapter exists.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        swipeRefreshLayout.setRefreshing(true);
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "category");
        params.put("page", nextPageToken);
        params.put("tags", tags);
        params.put("filter", filter);
        Call<videoget> call = apiService.getVideoData(new String(Base64.decode(AppData.getvideostatus(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)), params);
        call.enqueue(new Callback<videoget>() {
            @Override
            public void onResponse(Call<videoget> call, Response<videoget> response) {
                try {
                    if (response.body() != null) {
                        videoget videoDataWrapper = response.body();
                        // The success flag is a string compared without case, so both "true" and
                        // "TRUE" count as success.
                        if ("true".equalsIgnoreCase(videoDataWrapper.success)) {
                            String nextPage = videoDataWrapper.nextPageToken;
                            if (nextPage != null) {
                                nextPageToken = nextPage;
                            } else {
                                // A reply with no token sets "0", which stops the endless loader
                                // from asking for more pages.
                                nextPageToken = "0";
                            }
                            // The page's items and the shared list go to AppData.addVideos, and
                            // the adapter is attached again on every successful first page.
                            AppData.addVideos(videoDataWrapper.items, videos);
                            Category_Status.this.refresh.setAdapter(adapter);
                            swipeRefreshLayout.setRefreshing(false);
                            noVideoLayout.setVisibility(View.GONE);
                            return;
                        }
                        // A reply whose success flag is not "true" clears the spinner and shows
                        // the no-video view with its retry button.
                        swipeRefreshLayout.setRefreshing(false);
                        noVideoLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // An empty body is handled the same way as an unsuccessful reply.
                    swipeRefreshLayout.setRefreshing(false);
                    noVideoLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<videoget> call, Throwable t) {
                // A network or parse failure also leaves the no-video view visible so the user can
                // retry.
                swipeRefreshLayout.setRefreshing(false);
                noVideoLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPumpContextWrapper so that layouts inflated by this
        // activity pass through ViewPump.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (facebookInterstitial != null) {
            // Each ad object is released only if it was created, since setup can fail partway
            // through.
            facebookInterstitial.destroy();
        }
        if (appnextInterstitial != null) {
            appnextInterstitial.destroy();
        }
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        if (appnextBannerView != null) {
            appnextBannerView.destroy();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button; returning true marks the event as
        // handled.
        onBackPressed();
        return true;
    }

    /**
     * Called with the tapped position below the click limit, or with selectedPosition from an ad
     * close callback or when no ad is loaded; any exception is only printed.
     */
    public void openPlayer(int i) {
        try {
            // The paging state (token, type, tags, filter) goes along so the player can keep
            // loading the same query. The position indexes into MainActivity.videoList, which
            // is replaced in full with the current list on every call.
            Intent intent = new Intent(getApplicationContext(), PlayerActivity_Status.class);
            intent.putExtra("position", i);
            intent.putExtra("TokenNextPage", nextPageToken);
            intent.putExtra("type", "category");
            intent.putExtra("tags", tags);
            intent.putExtra("filter", filter);
            MainActivity.videoList.clear();
            // Clearing and then copying means the player's list holds exactly the items this grid
            // shows, including pages loaded by scrolling.
            MainActivity.videoList.addAll(videos);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
