/*
 * Plays a vertically paged feed of videos from MainActivity.videoList, one per page, and places
 * banner and interstitial ads around it. onCreate builds the ad chains and restores the paging
 * state from the intent extras or from saved state. It then attaches a ViewPagerLayoutManager,
 * whose page callbacks call handlePageChange, and an EndlessScrollListener, which asks for the
 * next page while nextPageToken allows it. handlePageChange starts playback, records the view and
 * sets the back button and banner for the page. Download taps either share a file already saved or
 * count toward showing an interstitial through the shared AppData.adClickCount.
 */
package com.pelrerel.official.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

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
import com.pelrerel.official.adapter_class.ViewPagerLayoutManager;
import com.pelrerel.official.model.videomodel;
import com.pelrerel.official.retrofit.ApiInterface;

import cn.jzvd.Jzvd;

import app.video.core.database.DatabaseHelper;
import app.video.core.callback.StatusCallback;
import app.video.core.listener.EndlessScrollListener;
import app.video.core.network.RetrofitClient;
import app.video.core.adapter.PageChangeListener;
import app.video.adapter.VideoAdapter2;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerActivity_Status extends AppCompatActivity implements View.OnClickListener
       {

        /**
         * Static, so it is shared by every instance of this screen. onLoadMore reads it before
         * each page request and stops paging when it is null or "0", and onSaveInstanceState
         * stores it.
         */
        public static String nextPageToken;

        /**
         * Stays -1 until the first page is selected, and onSaveInstanceState falls back to
         * videoPosition while it is still -1.
         */
        public int currentPosition=-1;
        public RecyclerView recyclerView;
        public RelativeLayout swipeUpHint,bannerContainer;
        public ImageView backButton;
        public ViewPagerLayoutManager layoutManager;
        public VideoAdapter2 adapter;
        /**
         * Comes from the "play" preference, which defaults to true, and handlePageChange starts a
         * video only when it is set.
         */
        public boolean autoPlay;
        /**
         * videoPosition is the page the screen opens on and is also passed by onPageDragStart,
         * while seed is sent with every page request.
         */
        public int videoPosition,seed;
        public Interstitial appnextInterstitial;
        /**
         * reportType starts as "other" at the end of onCreate and is replaced by onClick when a
         * report radio button is checked; it keeps its last value across report dialogs.
         */
        public String reportType, description;
        public AdView facebookBannerView;
        public BannerView appnextBanner;
        /**
         * Set by whichever banner loads first; handlePageChange shows bannerContainer only when
         * this is true.
         */
        public boolean adShown=false;
        public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
        public DatabaseHelper viewHistory;
        public InterstitialAd interstitialAd;
        /**
         * type decides which parameters onLoadMore sends, and a format of "p" selects the portrait
         * endpoint.
         */
        public String type,tags,filter,format;
        public com.google.android.gms.ads.AdView adMobBannerView;
        public InterstitialAdListener interstitialListener;

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            // Stops any playing Jzvd video so sound does not continue after leaving the screen.
            Jzvd.releaseAllVideos();
            finish();

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.player_category);

            // Initialize view history
            viewHistory = new DatabaseHelper(getApplicationContext());

            // Banner setup is a fallback chain: Facebook first, then AdMob when Facebook reports
            // an error, then Appnext when AdMob fails. Any exception thrown while building it is
            // printed and the activity carries on without a banner.
            try {

                bannerContainer = findViewById(R.id.banner_ads);
                facebookBannerView = new AdView(this, AppData.facebookBannerId, AdSize.BANNER_HEIGHT_50);

                adMobBannerView = new com.google.android.gms.ads.AdView(getApplicationContext());
                adMobBannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                adMobBannerView.setAdUnitId(AppData.admobBannerId);

                appnextBanner = new BannerView(getApplicationContext());
                appnextBanner.setPlacementId(AppData.appnextPlacementId);
                appnextBanner.setBannerSize(BannerSize.BANNER);

                // Its onError starts the AdMob banner, so the second provider is only requested
                // after the first one fails.
                AdListener bannerListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                AdRequest.Builder builder = new AdRequest.Builder();
                final AdRequest adRequest = new AdRequest(builder);
                adMobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                // A view can have only one parent, and addView throws if it is still attached
                // elsewhere, so it is detached first.
                if (adMobBannerView.getParent() != null)
                ((ViewGroup) adMobBannerView.getParent()).removeView(adMobBannerView);
                bannerContainer.addView(adMobBannerView);
                // handlePageChange only reveals bannerContainer after this flag is set.
                adShown = true;
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                }

                // Entered only after both Facebook and AdMob have failed to fill the banner.
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                // This banner failed too, fall back to Appnext
                final BannerAdRequest requestf = new BannerAdRequest();
                appnextBanner.loadAd(requestf);

                appnextBanner.setBannerListener(new BannerListener() {
                @Override
                public void adImpression() {
                super.adImpression();
                }

                @Override
                public void onAdClicked() {
                super.onAdClicked();
                }

                @Override
                public void onAdLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                super.onAdLoaded(s, appnextAdCreativeType);
                // Same detach-before-add step as the other banners, for the same reason.
                if (appnextBanner.getParent() != null) {
                // remove banner from its initial container
                ((ViewGroup) appnextBanner.getParent()).removeView(appnextBanner);
                }
                // adding banner to the given container.
                bannerContainer.addView(appnextBanner);
                adShown=true;

                }

                @Override
                public void onError(AppnextError error) {

                }
                });
                }
                });
                adMobBannerView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                if (facebookBannerView.getParent() != null)
                ((ViewGroup) facebookBannerView.getParent()).removeView(facebookBannerView);
                bannerContainer.addView(facebookBannerView);
                // A Facebook fill ends the chain, because AdMob and Appnext are only requested
                // from error callbacks.
                adShown=true;
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
                };

                // Starts the chain; nothing later in onCreate waits for it, so the banner appears
                // whenever a provider answers.
                AdView.AdViewLoadConfig loadAdConfig = facebookBannerView.buildLoadAdConfig().withAdListener(bannerListener).build();
                facebookBannerView.loadAd(loadAdConfig);
                } catch (Exception e) {
                e.printStackTrace();
                }

                // No load request is made here. This interstitial is loaded only when the Facebook
                // interstitial reports an error or after it has itself been closed.
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(Objects.requireNonNull(getApplicationContext()));
                adMobInterstitial.setAdUnitId(AppData.admobInterstitialId);

                adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClicked() {
                }

                // Requests a replacement as soon as one is closed, so a later download tap can
                // show another ad.
                @Override
                public void onAdClosed() {
                try {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(builder);
                adMobInterstitial.loadAd(adRequest);
                } catch (Exception e) {
                e.printStackTrace();
                }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {

                }
                });

                // FB interstitial
                interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);
                // Set listeners for the Interstitial Ad
                this.interstitialListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                // Reloads with the same listener, so every dismissal queues the next Facebook
                // interstitial.
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                } catch (Exception e) {
                e.printStackTrace();
                }
                }

                // When the Facebook interstitial fails to load, adMobInterstitial gets a fresh
                // request, so the second provider in the download-tap chain has something to show.
                @Override
                public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(builder);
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

                // Appnext interstitial
                InterstitialConfig interstitialConfig = new InterstitialConfig();
                // The Appnext interstitial cannot be closed with the back button.
                interstitialConfig.backButtonCanClose = Boolean.FALSE;
                appnextInterstitial = new Interstitial(getApplicationContext(), AppData.appnextPlacementId, interstitialConfig);

                // Loads the next Appnext ad each time the current one is closed, and prints any
                // failure instead of throwing it.
                final OnAdClosed callback = new OnAdClosed() {
                                @Override
                                public void onAdClosed() {
                                        // Reload the next ad once this one is closed
                                        try {
                                                appnextInterstitial.loadAd();
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                }
                        };
                appnextInterstitial.setOnAdClosedCallback(callback);

                try {
// load Facebook ad request with success and error callbacks
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
                } catch (Exception e) {
                e.printStackTrace();
                }

                // A fresh launch reads the intent extras, and a recreated activity reads the keys
                // written by onSaveInstanceState.
                if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras == null) {
                videoPosition = Integer.parseInt(null);
                } else {
                // getInt gives 0 for a missing key, so a missing position or seed opens the first
                // page or sends seed 0.
                videoPosition = extras.getInt("position");
                type = extras.getString("type");
                tags = extras.getString("tags");
                filter = extras.getString("filter");
                nextPageToken = extras.getString("TokenNextPage");
                seed = extras.getInt("seed");
                format = extras.getString("format");
                }
                } else {
                // The values were stored with putInt and putString, so the casts unbox an Integer
                // or return the String.
                videoPosition = (int) savedInstanceState.getSerializable("position");
                nextPageToken = (String) savedInstanceState.getSerializable("TokenNextPage");
                type = (String) savedInstanceState.getSerializable("type");
                tags = (String) savedInstanceState.getSerializable("tags");
                filter = (String) savedInstanceState.getSerializable("filter");
                seed = (int) savedInstanceState.getSerializable("seed");
                format = (String) savedInstanceState.getSerializable("format");
                }

                swipeUpHint = findViewById(R.id.swipeup);
                swipeUpHint.setVisibility(View.GONE);

                swipeUpHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                swipeUpHint.setVisibility(View.GONE);
                }
                });

                // Shows the swipe-up hint only on the first launch. The flag is cleared at once,
                // so later launches keep the hint hidden, and tapping the hint hides it.
                SharedPreferences prefs = getSharedPreferences("MyPrefsFile", 0);
                boolean isFirstTime = prefs.getBoolean("my_first_time", true);
                if (isFirstTime) {
                swipeUpHint.setVisibility(View.VISIBLE);
                prefs.edit().putBoolean("my_first_time", false).apply();
                }

                backButton = findViewById(R.id.back);
                backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                onBackPressed();
                }
                });

                recyclerView = findViewById(R.id.recyclerview);

                // Pages the list vertically, one item per screen, and reports page changes through
                // pageListener.
                layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);

                // Set layout manager to RecyclerView
                recyclerView.setLayoutManager(layoutManager);

                // Set PageListener
                layoutManager.pageListener = new PageChangeListener() {
                @Override
                public void onPageSelected(int position, boolean isBottom) {
                // Selecting the same page again does nothing, so the video does not restart and is
                // not marked viewed twice.
                if (currentPosition == position) {
                return;
                }

                handlePageChange(PlayerActivity_Status.this, position);

                // Updated after handlePageChange, so onPageReleased can tell whether the page
                // being released is the one playing.
                currentPosition = position;
                }

                @Override
                public void onPageReleased(boolean isInitial, int position) {
                // Releases playback only when the released page is the current one, so releasing a
                // page next to it leaves the playing video alone.
                if (currentPosition == position) {
                Jzvd.releaseAllVideos();
                }
                }

                @Override
                public void onPageDragStart() {

                // Passes videoPosition, the page the screen opened on, not currentPosition. For
                // example, opened at 5 and now on 8, a drag start marks item 5 as viewed and takes
                // the view type from item 5, while playback still targets the first attached
                // child.
                handlePageChange(PlayerActivity_Status.this, videoPosition);
                }

                };

                // Reads MainActivity.videoList directly, so items appended to that list become
                // pages of this adapter.
                adapter = new VideoAdapter2(getApplicationContext(), MainActivity.videoList,new VideoAdapter2.VideoItemActionListener() {
                @Override
                public void onDownloadClick(videomodel video, int position) {

                // Download taps go through the storage permission check, which either shares a
                // saved file or counts the tap toward an interstitial.
                verifyStoragePermissions(video, position, nextPageToken);

                }

                @Override
                public void onUserClick(videomodel video, int position) {
                // Opens the poster's profile with their name, picture and user id as extras.
                Intent i = new Intent(getApplicationContext(), Activity_UserProfileVisit.class);
                i.putExtra("firstname", video.getFirstname());
                i.putExtra("lastname", video.getLastname());
                i.putExtra("pic", video.getPic());
                i.putExtra("u_id", video.getU_id());
                startActivity(i);
                }

                @Override
                public void onReportClick(videomodel video, int position) {
                try {
                // custom dialog
                final Dialog dialog = new Dialog(PlayerActivity_Status.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog cannot be dismissed by back or an outside tap, only by Cancel or a
                // successful Submit.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_report);

                dialog.show();
                // Each report-reason radio button calls this activity's onClick, which sets
                // reportType.
                for (int id : new int[]{R.id.sexual, R.id.copyright, R.id.other}) dialog.findViewById(id).setOnClickListener(PlayerActivity_Status.this);

                TextView cancel = dialog.findViewById(R.id.cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                dialog.dismiss();
                }
                });

                TextView submit = dialog.findViewById(R.id.ok_btn);
                submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                EditText Decription = dialog.findViewById(R.id.decription_txt);
                description = Decription.getText().toString();

                // matches("") is true only for an empty string, so a description of just spaces
                // passes and is sent.
                if (description.matches("")) {
                Decription.setError(getResources().getString(R.string.youdidnotenteradescription));
                Decription.requestFocus();
                return;
                } else {

                ApiInterface apiinterface_report = RetrofitClient.getClient().create(ApiInterface.class);

                HashMap<String, String> modelparam = new HashMap<>();
                // The request sends the video id, the chosen reason and the typed description.
                modelparam.put("video_id", Integer.toString(video.getId()));
                modelparam.put("r_type", reportType);
                modelparam.put("des", description);

                // The report endpoint path is stored encoded in AppData and decoded here with the
                // same flags as the video-list paths.
                byte[] base64decodedBytes = Base64.decode(AppData.report(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                String reportapi = new String(base64decodedBytes);

                apiinterface_report.Submit(reportapi, modelparam).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.reportsubmittedsuccessfully), Toast.LENGTH_SHORT).show();
                }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable p1) {
                Toast.makeText(getApplicationContext(), "Report not submitted", Toast.LENGTH_SHORT).show();
                }
                });

                // The dialog closes as soon as the request is queued. A success toast appears only
                // on a 2xx response, and a failed request says the report was not submitted.
                dialog.dismiss();
                }

                }

                });
                } catch (Exception e) {
                e.printStackTrace();
                }

                }

                @Override
                public void onFavoriteClick(videomodel video, int position) {

                }
                });
                recyclerView.setAdapter(adapter);
// Set ScrollListener
                EndlessScrollListener endlessScrollListener = new EndlessScrollListener(layoutManager) {
                                @Override
                                public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                                        // Paging stops once the token is null or "0". Putting the
                                        // literal first keeps equalsIgnoreCase from throwing on a
                                        // null token.
                                        if (!"0".equalsIgnoreCase(nextPageToken) && nextPageToken != null) {
                                                ApiInterface apiinterface1 = RetrofitClient.getClient().create(ApiInterface.class);
                                                HashMap<String, String> stringmodelparam = new HashMap<String, String>();
                                                String parameterKey = "page";
                                                // Category lists also send their tags and filter,
                                                // and any other type sends just the type and the
                                                // page token.
                                                if ("category".equals(type)) {

                                                        stringmodelparam.put("type", type);
                                                        stringmodelparam.put(parameterKey, nextPageToken);
                                                        stringmodelparam.put("tags", tags);
                                                        stringmodelparam.put("filter", filter);

                                                } else {

                                                        stringmodelparam.put("type", type);
                                                        stringmodelparam.put(parameterKey, nextPageToken);

                                                }
                                                // The same seed goes with every page, so the server
                                                // receives the same value for each page of one list.
                                                stringmodelparam.put("seed", Integer.toString(seed));

                                                // A portrait list (format "p") pages the portrait
                                                // endpoint, any other the status one.
                                                // The endpoint path is stored encoded in AppData.
                                                // These decode flags must match the way it was
                                                // encoded, or the request goes to a garbled path.
                                                byte[] base64decodedBytes = Base64.decode("p".equals(format) ? AppData.getvideoportrait() : AppData.getvideostatus(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                                                String ApiVideolist = new String(base64decodedBytes);

                                                // The response is handled by StatusCallback, which
                                                // is given this activity.
                                                apiinterface1.Parameter(ApiVideolist, stringmodelparam).enqueue(new StatusCallback(PlayerActivity_Status.this));

                                        }
                                }

                        };

                SharedPreferences shared = getApplicationContext().getSharedPreferences("com.pelrerel.official", Context.MODE_PRIVATE);
                autoPlay = shared.getBoolean("play", true);
                recyclerView.addOnScrollListener(endlessScrollListener);

                recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewDetachedFromWindow(View view) {
                try {
                Jzvd player = view.findViewById(R.id.videoplayer);
                if (player != null) {
                // When a child leaves the window, playback is released only if that child holds
                // the URL now playing and the player's screen value is not 1.
                if (Jzvd.CURRENT_JZVD != null && player.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                Jzvd.releaseAllVideos();
                }
                }
                }
                } catch (Exception e) {
                e.printStackTrace();
                }
                }

                @Override
                public void onChildViewAttachedToWindow(View view) {
                }
                });
                // Opens on the page the caller asked for, or on the restored page after
                // recreation.
                recyclerView.scrollToPosition(videoPosition);

                reportType = "other";



                // Marks Jzvd's Wi-Fi tip as already shown, so the tip is not shown on this screen.
                Jzvd.WIFI_TIP_DIALOG_SHOWED=true;
        }

    /**
     * Takes the first attached child of the RecyclerView as the page on screen and starts its
     * player when autoPlay is on. It then records the video at position as viewed and sets the
     * back button and banner from that video's view type. Nothing is done while the list has no
     * attached children.
     */
    public static void handlePageChange(PlayerActivity_Status status, int position) {
        if (status.recyclerView != null && status.recyclerView.getChildAt(0) != null) {
            Jzvd player = status.recyclerView.getChildAt(0).findViewById(R.id.videoplayer);
            if (player != null && status.autoPlay) {
                player.startVideo();
            }

            // Mark current video as viewed
            try {
                // A bad position or a database error is printed and skipped, so the rest of the
                // page setup still runs.
                status.viewHistory.markViewed(MainActivity.videoList.get(position).getId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Hide back button and banner for view type 1, show them otherwise
            videomodel video;
            try {
                video = MainActivity.videoList.get(position);
            } catch (Exception e) {
                e.printStackTrace();
                video = null;
            }
            // Maps a null video to 3, view type 1 to 1, 2 to 2 and any other value to 0. For
            // example, view type 5 gives 0, which shows the back button. Only 1 hides it.
            int viewType = video == null ? 3 :
                (video.getViewtype() == 1 ? 1 :
                (video.getViewtype() == 2 ? 2 : 0));
            if (viewType == 1) {
                status.backButton.setVisibility(View.GONE);
            } else {
                status.backButton.setVisibility(View.VISIBLE);
                if (status.adShown) {
                    status.bannerContainer.setVisibility(View.VISIBLE);
                    // Returns here so the banner is not hidden again by the last line of the
                    // method.
                    return;
                }
            }
            // Reached for view type 1, or when no banner has loaded yet.
            status.bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the context with ViewPump so views inflated by this activity pass through its
        // interceptors.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(base));
    }

    /**
     * On API 23 and above without write permission, it asks for it with request code 2 and returns
     * without sharing or counting a tap, so the user must tap again once it is granted. Otherwise
     * it shares the saved file if there is one, or counts the tap toward an interstitial.
     */
    private void verifyStoragePermissions(videomodel video, int position, String TokenNextPage) {

        // 1 means go on, and 0 means permission was just requested.
        int permission = 1;

        try{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        int permissionExternal = getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionExternal != PackageManager.PERMISSION_GRANTED) {

        // We don't have permission so prompt the user
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        permission = 0;
        }
        }
        }
        catch(Exception e){

        e.printStackTrace();
        // Rethrown after printing, so a failure here reaches the caller instead of going on with
        // no permission result.
        throw e;

        }

        // Check whether permission has granted or not
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permission == 0)
        return;

        final String PATH = Environment.getExternalStorageDirectory() + "/" + AppData.downloadFolder + "/";

        // The name is the title followed by the id, with '/' replaced so it cannot add a folder.
        // For example, title "Sun/Rise" and id 42 give "Sun_Rise42.mp4".
        File file2 = new File(PATH + (video.getTitle() + video.getId()).replace('/', '_') + ".mp4");

        if (file2.exists()) {

        // The file is shared as a content URI from this FileProvider authority, because Android
        // does not allow plain file URIs to be passed to other apps.
        Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), "com.pelrerel.official.provider", file2);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_SUBJECT, AppData.shareSubject);
        share.putExtra(Intent.EXTRA_STREAM, videoUri);
        share.putExtra(Intent.EXTRA_TEXT, "If you want more interesting video!\nPlease Install from\n\n" + "Android: https://play.google.com/store/apps/details?id=com.pelrerel.official" + "\n\n" + "iOS: https://apps.apple.com/us/app/full-screen-video-status/idYOUR_APP_STORE_ID");
        startActivity(Intent.createChooser(share, "Choose one..."));

        } else {

        // The counter lives in AppData, so taps are counted together across all screens that use
        // it. With a limit of 3, taps 1 to 3 show nothing and tap 4 shows the first loaded
        // interstitial and resets the count to 0. If none is loaded, the count keeps growing and
        // the next tap tries again.
        AppData.adClickCount++;
        if (AppData.adClickCount > AppData.adClickLimit) {

                        // Providers are tried in a fixed order: Facebook interstitial, then
                        // adMobInterstitial, then Appnext. At most one is shown per tap.
                        if (interstitialAd.isAdLoaded()) {
                                AppData.adClickCount = 0;
                                interstitialAd.show();
                        } else if (adMobInterstitial.isLoaded()) {
                                AppData.adClickCount = 0;
                                adMobInterstitial.show();
                        } else if (appnextInterstitial.isAdLoaded()) {
                                if (appnextInterstitial != null) {
                                        AppData.adClickCount = 0;
                                        appnextInterstitial.showAd();
                                }
                        }
        }
        }

        }


            @Override
            public void onClick(View view) {

                // Only the report radio buttons are wired to this listener, so the cast holds for
                // every view it receives.
                boolean checked = ((RadioButton) view).isChecked();
                switch (view.getId()) {
                    case R.id.copyright:
                        // An unchecked button leaves reportType unchanged, and the stored value is
                        // capitalised, unlike the "other" default set in onCreate.
                        if (checked) {
                            reportType = "Copyright";
                            break;
                        }
                        return;
                    case R.id.other:
                        if (checked) {
                            reportType = "Other";
                            break;
                        }
                        return;
                    case R.id.sexual:
                        if (checked) {
                            reportType = "Sexual";
                            break;
                        }

                }
            }

            @Override
            public void onPause() {
                super.onPause();
                // Stops playback whenever the screen leaves the foreground, including when it is
                // covered by an interstitial or a share chooser.
                Jzvd.releaseAllVideos();
            }

            // The keys onCreate reads back after recreation; the position is the page on screen.
            @Override
            public void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
                // If no page was ever selected, currentPosition is still -1 and the opening page
                // is saved. For example, opened at 5 and rotated before any swipe, the screen
                // comes back at 5.
                outState.putInt("position", currentPosition < 0 ? videoPosition : currentPosition);
                outState.putString("TokenNextPage", nextPageToken);
                outState.putString("type", type);
                outState.putString("tags", tags);
                outState.putString("filter", filter);
                outState.putInt("seed", seed);
                outState.putString("format", format);
            }

            @Override
            public void onDestroy() {
                // Releases every ad object that was created. Each one is checked for null first,
                // because setup can stop before all of them exist.
                super.onDestroy();
                // Destroy the Interstitial Ad
                if (interstitialAd != null) {
                interstitialAd.destroy();
                }
                // Destroy the Interstitial Ad
                if (appnextInterstitial != null) {
                appnextInterstitial.destroy();
                }
                // Destroy the banner
                if (adMobBannerView != null) {
                adMobBannerView.destroy();
                }
                // Destroy the banner
                if (facebookBannerView != null) {
                facebookBannerView.destroy();
                }
                // Destroy the banner
                if (appnextBanner != null) {
                appnextBanner.destroy();
                }
        }

}
