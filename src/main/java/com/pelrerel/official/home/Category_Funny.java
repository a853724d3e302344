/*
 * Shows one category's videos in a grid, loaded page by page from a server, and shows ads from
 * three networks between taps and in a banner. onCreate sets up the ad objects, the toolbar, a
 * filter dialog, retry, pull-to-refresh and scrolling, then calls loadVideos. loadVideos resets
 * paging to page "1", clears the list and installs a new adapter with the first page. Later pages
 * are requested by the endless scroll listener and handled by CategoryPageCallback, which is given
 * this activity. nextPageToken is the paging state they share. A tapped item either opens the
 * player at once or shows an interstitial, whose close callback opens the player at the stored
 * clickedPosition.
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
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every field is public, so code given this activity, such as the page callback, can reach the
 * list, the adapter and the paging token.
 */
public class Category_Funny extends AppCompatActivity {

    /**
     * One list instance is kept for the whole activity: loadVideos clears and refills it, each new
     * adapter is built on it, and openPlayer copies it out.
     */
    public final ArrayList<videomodel> videoList = new ArrayList<>();
    /**
     * Holds "1" while the first page loads, then the server's token, or "0" once the server sends
     * none. Before the first load it is null, so onLoadMore does nothing until then.
     */
    public String nextPageToken;
    /**
     * filter is sent with every request; selectedFilter holds the dialog choice and becomes filter
     * only when Ok is pressed.
     */
    public String tags, filter, selectedFilter;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout noVideoLayout;
    public GridLayoutManager layoutManager;
    public Button topMoveButton;
    public String categoryTitle;
    public ImageView filterButton;
    public VideoAdapter adapter;
    public RecyclerView recyclerView;

    public RelativeLayout bannerContainer;

    public AdView facebookBannerAd;
    public InterstitialAd facebookInterstitial;
    public InterstitialAdListener facebookInterstitialListener;

    public com.google.android.gms.ads.AdView adMobBannerView;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public Interstitial appnextInterstitial;
    public BannerView appnextBanner;

    /**
     * Set before an interstitial is shown, because the close callbacks open the player from these
     * fields and not from the tap arguments.
     */
    public videomodel clickedVideo;
    public int clickedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_select);

        new AppInitializer(getApplicationContext());


        // This AdMob interstitial is not loaded here. It loads only after the Facebook
        // interstitial reports an error, or after one of its own ads is closed.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(Objects.requireNonNull(getApplicationContext()));
        adMobInterstitial.setAdUnitId(AppData.interstitialUnitId);
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad before opening the player, so a later click can show one. The
                // player opens at the position saved when the ad was triggered.
                try{
                    AdRequest.Builder config = new AdRequest.Builder();
                    adMobInterstitial.loadAd(new AdRequest(config));
                    openPlayer(clickedPosition);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError appnextAdError) {
                // The last step of the fallback chain: Facebook error, then AdMob load, then on
                // AdMob failure the Appnext interstitial loads.
                appnextInterstitial.loadAd();
            }

            @Override
            public void onAdOpened() { }

            @Override
            public void onAdClicked() { }

            @Override
            public void onAdLoaded() { }
        });




        // The listener is kept in a field so each reload can attach the same listener, and later
        // errors still fall back to AdMob.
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
                    // Reloads with the same listener, then opens the player at the saved position.
                    facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookInterstitialListener).build());
                    openPlayer(clickedPosition);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());


                // A Facebook load error starts loading the AdMob interstitial. AdMob's own failure
                // handler then continues to Appnext.
                AdRequest.Builder config = new AdRequest.Builder();
                adMobInterstitial.loadAd(new AdRequest(config));

            }

            @Override
            public void onAdLoaded(Ad ad) { }

            @Override
            public void onAdClicked(Ad ad) { }

            @Override
            public void onLoggingImpression(Ad ad) { }
        };




        InterstitialConfig config = new InterstitialConfig();
        // The back button cannot close the Appnext interstitial. Its close callback below reloads
        // the ad and opens the player.
        config.backButtonCanClose = false;
        appnextInterstitial = new Interstitial(getApplicationContext(), AppData.appnextPlacementId,config);
        appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                try{
                    appnextInterstitial.loadAd();
                    openPlayer(clickedPosition);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });






        // Only the Facebook interstitial is loaded at startup; the other two load only through the
        // fallbacks above.
        try {
            facebookInterstitial.loadAd(
                    facebookInterstitial
                            .buildLoadAdConfig()
                            .withAdListener(facebookInterstitialListener)
                            .build());
        }catch (Exception e){
            e.printStackTrace();
        }



        // Starts as "new", which matches the dialog item shown checked at index 0.
        filter = "new";

        Intent in = getIntent();
        // Both values come from the launching intent. They are null if the extras are missing, and
        // tags is sent with every page request.
        categoryTitle = in.getStringExtra("cat_title");
        tags = in.getStringExtra("tags");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle(categoryTitle);

        try{

            // Any exception while building or loading banners is printed, and the rest of onCreate
            // still runs.
            bannerContainer = findViewById(R.id.banner_ads);

            // All three banner views are built now, but only the Facebook one is loaded here. The
            // AdMob and Appnext banners load only inside the failure handlers.
            facebookBannerAd = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);

            adMobBannerView = new com.google.android.gms.ads.AdView(getApplicationContext());
            adMobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            adMobBannerView.setAdUnitId(AppData.bannerUnitId);


            appnextBanner = new BannerView(getApplicationContext());
            appnextBanner.setPlacementId(AppData.appnextPlacementId);
            appnextBanner.setBannerSize(BannerSize.BANNER);



            // Falls back to the second banner, then to the Appnext banner, when a banner fails to load
            AdListener bannerListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    AdRequest.Builder config = new AdRequest.Builder();
                    AdRequest adsConfig = new AdRequest(config);
                    // The AdMob banner's listener is attached only when the Facebook banner fails.
                    // A failure here then moves on to Appnext.
                    adMobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() { }

                        @Override
                        public void onAdFailedToLoad(LoadAdError appnextAdError) {

                            appnextBanner.loadAd(new BannerAdRequest());

                            appnextBanner.setBannerListener(new BannerListener() {
                                @Override
                                public void onError(AppnextError error) { }

                                @Override
                                public void onAdLoaded(String placementId, AppnextAdCreativeType adCreativeType) {
                                    super.onAdLoaded(placementId, adCreativeType);

                                    // A view that already has a parent cannot be added again;
                                    // addView throws IllegalStateException. Detaching first keeps
                                    // a repeated load callback from crashing.
                                    if (appnextBanner.getParent() != null) {
                                        ((ViewGroup) appnextBanner.getParent()).removeView(appnextBanner);
                                    }
                                    bannerContainer.addView(appnextBanner);

                                }

                                @Override
                                public void adImpression() {
                                    super.adImpression();
                                }

                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }
                            });
                        }

                        @Override
                        public void onAdOpened() { }

                        @Override
                        public void onAdClicked() { }

                        @Override
                        public void onAdLoaded() {
                            // Same detach-then-add step as for the other banners, so a repeated
                            // onAdLoaded re-adds the view instead of throwing.
                            if (adMobBannerView.getParent() != null) {
                                ((ViewGroup) adMobBannerView.getParent()).removeView(adMobBannerView);
                            }
                            bannerContainer.addView(adMobBannerView);
                        }
                    });

                    // The request is made only after the listener is set, so the load result
                    // reaches the handlers above.
                    adMobBannerView.loadAd(adsConfig);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Detaches the Facebook banner from any old parent before placing it in the
                    // banner container.
                    if (facebookBannerAd.getParent() != null) {
                        ((ViewGroup) facebookBannerAd.getParent()).removeView(facebookBannerAd);
                    }
                    bannerContainer.addView(facebookBannerAd);
                }

                @Override
                public void onAdClicked(Ad ad) { }

                @Override
                public void onLoggingImpression(Ad ad) { }
            };

            AdView.AdViewLoadConfig loadAdConfig = facebookBannerAd.buildLoadAdConfig().withAdListener(bannerListener).build();
            facebookBannerAd.loadAd(loadAdConfig);

        }catch (Exception e){
            e.printStackTrace();
        }



        recyclerView = findViewById(R.id.recyclerview);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        noVideoLayout = findViewById(R.id.novideo);
        topMoveButton = findViewById(R.id.top_move);

        filterButton = findViewById(R.id.btn_filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Category_Funny.this);
                // Item order matters: index 0 "New", 1 "Old", 2 "High Popular", 3 "Low Popular",
                // mapped below to "new", "old", "high" and "low".
                CharSequence[] items = {"New", "Old", "High Popular", "Low Popular"};
                // Reset on every opening of the dialog. Pressing Ok without tapping an item
                // applies "new", even when another filter is active.
                selectedFilter = "new"; // the choice the dialog shows checked

                builder.setTitle("Filter")
                        .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only indices 0 to 3 change the choice; any other index keeps the
                                // previous value.
                                if (which == 0) {
                                    selectedFilter = "new";
                                } else if (which == 1) {
                                    selectedFilter = "old";
                                } else if (which == 2) {
                                    selectedFilter = "high";
                                } else if (which == 3) {
                                    selectedFilter = "low";
                                }

                            }
                        })
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only Ok commits the choice and reloads from page 1. Cancel
                                // leaves the filter and the list as they were.
                                filter = selectedFilter;
                                loadVideos();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) { }
                        });

                builder.show();
            }
        });

        ((TextView) findViewById(R.id.btn_retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button in the empty-state layout restarts loading from page 1 with the
                // current tags and filter.
                loadVideos();
            }
        });

        topMoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        // The empty-state layout stays hidden until a load fails or the server reports no success.
        noVideoLayout.setVisibility(View.GONE);

        // The checkTablet resource selects 4 grid columns; otherwise 2 are used.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new AppData.WrapContentLinearLayoutManager(getApplicationContext(), 4);
        } else {
            layoutManager = new AppData.WrapContentLinearLayoutManager(getApplicationContext(), 2);
        }

        // Span size per view type: type 0 takes one column, types 1 and 2 take two
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {

                // Stays -1 when the call throws, for example before the first load when the
                // adapter is still null. That value goes to the default case.
                int viewtype = -1;
                try {
                    viewtype = adapter.getItemViewType(i);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Example: in the 2-column grid, type 0 items sit two to a row and type 1 or 2
                // items fill a whole row. In the 4-column grid, type 0 items sit four to a row and
                // type 1 or 2 items take half a row.
                switch (viewtype) {
                    case 0:
                        return 1;

                    case 1:
                    case 2:
                        return 2;

                    default:
                        return -1;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The top button shows only while the list moves down. Scrolling up, or a zero dy
                // from a layout pass, hides it.
                if (dy > 0) {
                    topMoveButton.setVisibility(View.VISIBLE);
                } else {
                    topMoveButton.setVisibility(View.GONE);
                }

            }
        });

        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // No request is made when the token is "0" (no more pages) or null (no first page
                // yet). Otherwise the stored server token is sent as the page.
                if (!"0".equalsIgnoreCase(nextPageToken)) {
                    if (nextPageToken != null) {

                        // The request has the same shape as the first-page request in loadVideos,
                        // differing only in the page value.
                        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                        Map<String, String> mapdata = new HashMap<>();
                        mapdata.put("type", "category");
                        mapdata.put("page", nextPageToken);
                        mapdata.put("tags", tags);
                        mapdata.put("filter", filter);

                        // The endpoint path is stored encoded in AppData and decoded here with the
                        // URL-safe, no-wrap, no-padding Base64 flags. The bytes become a String in
                        // the platform default charset.
                        Call<videoget> call = apiInterface.loadVideos(new String(Base64.decode(AppData.getvideoportrait(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)), mapdata);
                        // The page result is handled by CategoryPageCallback, which receives this
                        // activity instead of an inline callback.
                        call.enqueue(new CategoryPageCallback(Category_Funny.this));
                    }
                }

            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Pull-to-refresh drops the loaded pages and starts again from page 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideos();
            }
        });

        if (videoList.isEmpty()) {
            loadVideos();
        } else {
            recyclerView.setAdapter(adapter);
        }

    }


    /**
     * Restarts the list from the first page. It resets the token, clears the items, shows the
     * refresh spinner and sends the request. On success it builds a new adapter; on failure it
     * shows the empty-state layout.
     */
    public void loadVideos() {

        // Must be set before the map below is built, because the map reads it as the page value.
        nextPageToken = "1";

        try {
            // Clears only when items exist. The try catches a failure from notifying the adapter.
            if (!videoList.isEmpty()) {
                videoList.clear();
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The spinner stays on until one of the response branches or onFailure turns it off.
        swipeRefreshLayout.setRefreshing(true);

        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);

        Map<String, String> mapdata = new HashMap<>();
        mapdata.put("type", "category");
        mapdata.put("page", nextPageToken);
        mapdata.put("tags", tags);
        mapdata.put("filter", filter);

        Call<videoget> call = apiInterface.loadVideos(new String(Base64.decode(AppData.getvideoportrait(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)), mapdata);
        call.enqueue(new Callback<videoget>() {
            @Override
            public void onResponse(Call<videoget> call, final Response<videoget> response) {

                try {

                    if (response.body() != null) {

                        videoget result = response.body();

                        // The success flag is compared to "true" ignoring case. Any other value,
                        // or null, goes to the empty-state branch.
                        if ("true".equalsIgnoreCase(result.success)) {

                            nextPageToken = result.nextPageToken;

                            if (nextPageToken != null) {
                                nextPageToken = result.nextPageToken;
                            } else {
                                // A missing token becomes "0", which onLoadMore treats as the end.
                                // Example: a reply with no nextPageToken stores "0", and no later
                                // page is requested.
                                nextPageToken = "0";
                            }

                            ArrayList<videomodel> items = new ArrayList<>();
                            // The page items are passed to AppData.addVideos together with
                            // videoList, and that same list then backs the new adapter.
                            AppData.addVideos(result.items, videoList);

                            // A new adapter is built on every successful first-page load. Its
                            // click listener decides between showing an ad and opening the player.
                            adapter = new VideoAdapter(getApplicationContext(), videoList, new VideoAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(videomodel videoData, int position) {

                                    try{

                                        // Items of view type 1 ignore taps. An exception in the
                                        // check is printed, and the tap then goes on to be
                                        // counted.
                                        if (videoList.get(position).getViewtype() == 1) {
                                            return;
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Stored before any ad is shown, because the ad close
                                    // callbacks read these fields to open the player.
                                    clickedPosition = position;
                                    clickedVideo = videoData;

                                    // Every few clicks an interstitial is shown, trying each network in turn
                                    AppData.adClickCount = AppData.adClickCount + 1;
                                    // The counter is static on AppData, so recreating this
                                    // activity does not reset it. With adClickLimit at 3, the
                                    // fourth counted click is the first to try an ad. It resets
                                    // only when an ad is actually shown, so while none is loaded
                                    // every later click tries again and then opens the player
                                    // directly.
                                    if (AppData.adClickCount > AppData.adClickLimit) {

                                        // Networks are tried in a fixed order: Facebook, then
                                        // AdMob, then Appnext. The first one with a loaded ad
                                        // resets the counter and shows it. The player then opens
                                        // from that network's close callback, not here.
                                        if (facebookInterstitial.isAdLoaded()) {
                                            AppData.adClickCount = 0;
                                            facebookInterstitial.show();
                                            return;
                                        }

                                        if (adMobInterstitial.isLoaded()) {
                                            AppData.adClickCount = 0;
                                            adMobInterstitial.show();
                                            return;
                                        }

                                        if (appnextInterstitial.isAdLoaded()) {
                                            if (appnextInterstitial != null) {
                                                AppData.adClickCount = 0;
                                                appnextInterstitial.showAd();
                                                return;
                                            }
                                        }

                                        try {
                                            openPlayer(clickedPosition);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    } else {
                                        try {
                                            openPlayer(position);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            });
                            // Replacing the adapter makes the RecyclerView rebind every item from
                            // the refilled list.
                            recyclerView.setAdapter(adapter);

                            swipeRefreshLayout.setRefreshing(false);
                            noVideoLayout.setVisibility(View.GONE);

                        } else {

                            // The server answered without success, so the spinner stops and the
                            // empty-state layout with its retry button appears.
                            swipeRefreshLayout.setRefreshing(false);
                            noVideoLayout.setVisibility(View.VISIBLE);

                        }
                    } else {

                        // An empty response body is treated like a failed request.
                        swipeRefreshLayout.setRefreshing(false);
                        noVideoLayout.setVisibility(View.VISIBLE);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<videoget> call, Throwable t) {

                // A network or parsing failure shows the same empty state; retry or
                // pull-to-refresh starts again.
                swipeRefreshLayout.setRefreshing(false);
                noVideoLayout.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump makes this activity's view inflation pass
        // through ViewPump's interceptors.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onDestroy() {
        // Each ad object is checked for null, because an exception in the banner block can leave
        // later banner fields unset.
        super.onDestroy();
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        if (appnextInterstitial != null) {
            appnextInterstitial.destroy();
        }
        if(adMobBannerView!= null) {
            adMobBannerView.destroy();
        }
        if(facebookBannerAd != null) {
            facebookBannerAd.destroy();
        }
        if(appnextBanner != null) {
            appnextBanner.destroy();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts the same as the back button.
        onBackPressed();
        return true;
    }

    /**
     * Starts the player at the given position. It passes the current token, type, tags and filter
     * so the player can keep requesting pages in the same way, with format "p".
     */
    public void openPlayer(int position) {

        try {

            Intent intent = new Intent(getApplicationContext(), PlayerActivity_Status.class);
            intent.putExtra("position", position);
            intent.putExtra("TokenNextPage", nextPageToken);
            intent.putExtra("type", "category");
            intent.putExtra("tags", tags);
            intent.putExtra("filter", filter);
            intent.putExtra("format", "p");

            // Copies the current item references into MainActivity's shared list for the player.
            // Reloading here does not change that list until the player is opened again.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(videoList);

            startActivity(intent);

        }catch (Exception e){
            // Any failure while building the intent or starting the player is printed, and the tap
            // then does nothing.
            e.printStackTrace();
        }

    }

}
