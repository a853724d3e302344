/*
 * Shows a vertically paged feed of videos in a RecyclerView, plays the video on the current page
 * with Jzvd, and fetches more pages from the server as the user scrolls. loadVideos starts a fresh
 * feed with page "1" and a new random seed. loadMoreVideos, fired by the endless scroll listener,
 * reuses that seed and the stored pageToken until a response has no next token, which sets "0" and
 * stops paging. Both drop any video already recorded in watchedStore, which onVideoSelected fills
 * as videos autoplay. Three interstitial ads are chained so that a failed load of one starts
 * loading the next, and the download action shows whichever ad is loaded once a click counter
 * passes a limit.
 */
package com.pelrerel.official.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.core.callbacks.OnAdClosed;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.adapter_class.ViewPagerLayoutManager;
import com.pelrerel.official.home.Activity_UserProfileVisit;
import com.pelrerel.official.home.MainActivity;
import com.pelrerel.official.model.videoget;
import com.pelrerel.official.model.videomodel;
import com.pelrerel.official.retrofit.ApiInterface;

import cn.jzvd.Jzvd;

import app.video.adapter.VideoAdapter2;
import app.video.core.adapter.PageChangeListener;
import app.video.core.listener.EndlessScrollListener;
import app.video.core.network.RetrofitClient;
import app.video.core.database.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the report dialog's radio buttons can report their clicks to
 * this fragment's onClick.
 */
public class Fragment_Funny extends Fragment implements View.OnClickListener {
    /**
     * -1 means no page has been selected yet, so the first onPageSelected, even for position 0, is
     * not skipped as a repeat.
     */
    public int lastPosition = -1;
    /**
     * Always 0. It is used as the child index the player is read from, as the position passed on
     * drag start, and as the scroll target.
     */
    public static final int initialPosition = 0;

    /**
     * Final list shared with videoAdapter. It is cleared and refilled in place, so the adapter
     * keeps seeing the same reference.
     */
    public final ArrayList<videomodel> videoList = new ArrayList<>();
    public ProgressBar progressBar;
    public LinearLayout noVideoLayout;
    public TextView retryButton;

    public RecyclerView recyclerView;

    public ViewPagerLayoutManager pagerLayoutManager;

    /**
     * Paging cursor sent as "page": "1" on a fresh load, then the server's nextPageToken, or "0"
     * when none came back. "0" or null stops onLoadMore.
     */
    public String pageToken;
    /**
     * Drawn once per loadVideos in the range 1..31999 and sent unchanged with every later page of
     * the same feed.
     */
    public int randomSeed;
    public String feedFilter;
    public String category;
    /**
     * Category sent with a report. onCreateView sets it to "other", and onClick changes it when a
     * radio button is checked.
     */
    public String reportType;

    public RelativeLayout swipeUpHint;

    public VideoAdapter2 videoAdapter;

    public String reportDescription;
    /**
     * Read from the "play" preference, default true. When false, onVideoSelected neither starts
     * playback nor marks videos as watched.
     */
    public boolean autoPlay;


    /**
     * Records the ids of watched videos; both loaders skip any id found here.
     */
    public DatabaseHelper watchedStore;

    /**
     * Loaded only after the Facebook ad reports an error, and reloaded after each close.
     */
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    public InterstitialAd facebookInterstitial;

    public InterstitialAdListener facebookAdListener;

    public Interstitial appnextInterstitial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.mainplayer, container, false);

        // Must exist before loadVideos runs at the end of this method, because its response
        // callback queries it.
        watchedStore = new DatabaseHelper(getContext());

        progressBar = rootView.findViewById(R.id.progressbar);

        progressBar.setVisibility(View.GONE);

        noVideoLayout = rootView.findViewById(R.id.novideo);
        retryButton = rootView.findViewById(R.id.btn_retry);

        noVideoLayout.setVisibility(View.GONE);

        // Retrying reloads from page "1", which also hides noVideoLayout and shows the spinner
        // again.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadVideos();

            }
        });

        // requireNonNull throws at once if the fragment has no context yet.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(Objects.requireNonNull(getContext()));
        adMobInterstitial.setAdUnitId(AppData.admobInterstitialId);

        adMobInterstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load starts a load on the Appnext interstitial, so it becomes the
                // next candidate.
                appnextInterstitial.loadAd();
            }



            // Once a shown ad is closed, a new request loads the next one, so an ad can be ready
            // for the next show.
            @Override
            public void onAdClosed()
            {
                try {
                    AdRequest.Builder builder = new AdRequest.Builder();
                    adMobInterstitial.loadAd(new AdRequest(builder));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(){}
            @Override
            public void onAdClicked(){}
            @Override
            public void onAdOpened(){}
        });


        facebookInterstitial = new InterstitialAd(getContext(), AppData.facebookInterstitialId);

        // Kept in a field because every reload, including the one in onInterstitialDismissed, must
        // pass the same listener again through buildLoadAdConfig.
        facebookAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");

                try {
                    facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookAdListener).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // A Facebook load error hands over to adMobInterstitial.loadAd with a fresh AdRequest.
                AdRequest.Builder builder = new AdRequest.Builder();
                adMobInterstitial.loadAd(new AdRequest(builder));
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
        // With this set to false, the back button does not close the Appnext ad.
        interstitialConfig.setBackButtonCanClose(false);
        appnextInterstitial = new Interstitial(getContext(), AppData.appnextPlacementId, interstitialConfig);

        // Closing the ad loads another one right away, as the other two networks do.
        appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                try {
                    appnextInterstitial.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only the Facebook ad loads at start. AdMob loads only after a Facebook error, and
        // Appnext only after an AdMob load failure. Each one also reloads itself after being
        // closed.
        try {
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookAdListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parameters for the first request. feedFilter and category are set only here and keep
        // these values for every page.
        pageToken = "1";
        feedFilter = "home";
        category = "category";


        swipeUpHint = rootView.findViewById(R.id.swipeup);
        swipeUpHint.setVisibility(View.GONE);

        swipeUpHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                swipeUpHint.setVisibility(View.GONE);
            }
        });


        // The hint shows only while "my_first_time" is missing or true. Writing false with apply()
        // makes later launches skip it, and a tap hides it for this launch.
        SharedPreferences spref = getContext().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        boolean firstTime = spref.getBoolean("my_first_time", true);
        if (firstTime) {

            swipeUpHint.setVisibility(View.VISIBLE);

            spref.edit().putBoolean("my_first_time", false).apply();
        }

        recyclerView = rootView.findViewById(R.id.recyclerview);

        pagerLayoutManager = new ViewPagerLayoutManager(
                getContext(), 1);

        recyclerView.setLayoutManager(pagerLayoutManager);

        // Page events drive playback: a newly selected page starts its video once, and releasing
        // the last selected page stops all players.
        pagerLayoutManager.pageListener = new PageChangeListener() {
            @Override
            public void onPageDragStart() {
                // Passes initialPosition (0) rather than the page being dragged, so
                // videoList.get(0) supplies the watched id and the view type.
                onVideoSelected(initialPosition);
            }

            @Override
            public void onPageSelected(int position, boolean isBottomHalf) {
                // Skips repeat events for the page already selected, so its video is not restarted
                // or marked again.
                if (lastPosition == position) {
                    return;
                }

                onVideoSelected(position);
                lastPosition = position;
            }

            @Override
            public void onPageReleased(boolean isNext, int position) {
                // Players are released only when the released page is the one last selected.
                if (lastPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }
        };


        // The adapter renders videoList and reports item actions back here; the favorite action
        // does nothing.
        videoAdapter = new VideoAdapter2(getContext(), videoList, new VideoAdapter2.VideoItemActionListener() {
            @Override
            public void onFavoriteClick(videomodel video, int position) {

            }

            @Override
            public void onDownloadClick(videomodel video, int position) {

                // Without storage permission this only shows the request and does nothing else. A
                // later click tries again.
                if(permissionStorage(initialPosition)) {
                    // The path is the external storage root, then AppData.folderName, then title
                    // plus id with each '/' replaced by '_'. For example, title "a/b" and id 7
                    // give "a_b7.mp4".
                    File file = new File(Environment.getExternalStorageDirectory()
                            + "/" + AppData.folderName
                            + "/" + (video.getTitle() + video.getId()).replace('/', '_') + ".mp4");
                    // An existing file is shared. Otherwise the click only counts toward showing
                    // an interstitial.
                    if (file.exists()) {
                        Context context = getContext();
                        assert context != null;
                        // FileProvider turns the file into a content URI for the share intent; the
                        // authority string must match the provider declared for the app.
                        Uri apkUri = FileProvider.getUriForFile(context, "com.pelrerel.official.provider", file);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_SUBJECT, AppData.shareSubject);
                        intent.putExtra(Intent.EXTRA_STREAM, apkUri);
                        intent.putExtra(Intent.EXTRA_TEXT,
                                "If you want more interesting video!"+"\nPlease Install from\n"
                                        +"\nAndroid: https://play.google.com/store/apps/details?id=com.pelrerel.official"
                                        +"\n\niOS: https://apps.apple.com/us/app/full-screen-video-status/id1414916198");

                        startActivity(Intent.createChooser(intent, "Choose one..."));
                    } else {
                        // adClickCount and adClickLimit are static in AppData, so clicks count
                        // across every screen that uses them.
                        AppData.adClickCount++;
                        // Show the first loaded interstitial once the counter passes the interval
                        if (AppData.adClickCount > AppData.adClickLimit) {

                            // Ads are tried in order: Facebook, then AdMob, then Appnext. The
                            // counter resets only when one is shown. With a limit of 3, the fourth
                            // click shows an ad if any is loaded; if none is, the count keeps
                            // rising and each later click tries again.
                            if(facebookInterstitial.isAdLoaded())
                            {
                                AppData.adClickCount = 0;
                                facebookInterstitial.show();

                            } else if(adMobInterstitial.isLoaded())
                            {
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

            }

            @Override
            public void onReportClick(videomodel video, int position) {
                try {
                    FragmentActivity fragmentActivity = getActivity();
                    assert fragmentActivity != null;
                    // Not cancelable, so only the cancel and OK buttons close the dialog.
                    final Dialog dialog = new Dialog(fragmentActivity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_report);
                    dialog.show();
                    // These clicks reach onClick, which sets reportType. Opening the dialog does
                    // not reset reportType, so it keeps an earlier report's choice or the default
                    // set in onCreateView.
                    for (int id : new int[]{R.id.sexual, R.id.copyright, R.id.other}) dialog.findViewById(id).setOnClickListener(Fragment_Funny.this);

                    TextView cancelbtn = dialog.findViewById(R.id.cancel_btn);
                    cancelbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    TextView okbtn = dialog.findViewById(R.id.ok_btn);
                    okbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EditText decription_txt = dialog.findViewById(R.id.decription_txt);
                            reportDescription = decription_txt.getText().toString();
                            // matches("") is true only for an empty string, so a description made
                            // only of spaces is accepted.
                            if (reportDescription.matches("")) {
                                decription_txt.setError(getResources().getString(R.string.youdidnotenteradescription));
                                decription_txt.requestFocus();
                                return;
                            }
                            ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                            HashMap<String, String> params = new HashMap<>();
                            // The video id is sent as a decimal string alongside the chosen type
                            // and the description.
                            params.put("video_id", Integer.toString(video.getId()));
                            params.put("r_type", reportType);
                            params.put("des", reportDescription);
                            // The first argument of Submit is the decoded AppData.report()
                            // value. The flags must match how that value was encoded: URL-safe
                            // alphabet, no padding, no line breaks.
                            byte[] data2 = Base64.decode(AppData.report(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                            apiInterface.Submit(new String(data2), params).enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    try {
                                        // Only a successful HTTP status shows the confirmation
                                        // toast; other statuses show nothing.
                                        if (response.isSuccessful()) {
                                            Toast.makeText(getContext(), getResources().getString(R.string.reportsubmittedsuccessfully), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    Toast.makeText(getContext(), "Report not submitted", Toast.LENGTH_SHORT).show();
                                }
                            });

                            // The dialog closes right after enqueueing, without waiting for the
                            // response; a failed request says the report was not submitted.
                            dialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Opens the uploader's profile, passing the name, picture and user id taken from the
            // video item.
            @Override
            public void onUserClick(videomodel video, int position) {
                Intent intent = new Intent(getContext(), Activity_UserProfileVisit.class);
                intent.putExtra("firstname", video.getFirstname());
                intent.putExtra("lastname", video.getLastname());
                intent.putExtra("pic", video.getPic());
                intent.putExtra("u_id", video.getU_id());
                startActivity(intent);
            }
        });


        // onLoadMore fires as the user scrolls toward the end of the list.
        EndlessScrollListener endlessScrollListener = new EndlessScrollListener(pagerLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // Calling equalsIgnoreCase on the literal means a null pageToken cannot throw
                // here; null and "0" both stop paging.
                if (!"0".equalsIgnoreCase(pageToken) && pageToken != null) {
                    loadMoreVideos();
                }
            }
        };


        // This preferences file is separate from the one that holds the swipe-hint flag.
        SharedPreferences preferences = getActivity().getSharedPreferences("com.pelrerel.official", Context.MODE_PRIVATE);
        autoPlay = preferences.getBoolean("play", true);

        recyclerView.addOnScrollListener(endlessScrollListener);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Stop the current player when its view leaves the screen
                try {
                    // Any exception in this check is caught and logged, so detaching a view never
                    // fails.
                    Jzvd player = view.findViewById(R.id.videoplayer);
                    if (player != null) {
                        // releaseAllVideos runs only if CURRENT_JZVD is set, this view's player
                        // holds its URL, and CURRENT_JZVD is not fullscreen.
                        if (Jzvd.CURRENT_JZVD != null && player.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                            if (Jzvd.CURRENT_JZVD != null) {
                                if(Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                                    Jzvd.releaseAllVideos();
                                }
                            }
                        }
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Starts the pager on the first page.
        recyclerView.scrollToPosition(initialPosition);

        // Default report category until a radio button is checked.
        reportType = "other";

        // Static Jzvd flag, set before any playback starts, so it applies to every player.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;

        // First fetch. It needs the adapter, watchedStore and the views set up above.
        loadVideos();

        return rootView;
    }

    /**
     * Destroys the Facebook and Appnext interstitials together with the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        if(appnextInterstitial != null){
            appnextInterstitial.destroy();
        }
    }

    /**
     * Starts the player found in the RecyclerView's child at index 0, and uses videoList at
     * position for the watched id and the view type. If there is no child at index 0, nothing
     * changes, including the bars.
     */
    private void onVideoSelected(int position) {

        try {
            if (recyclerView != null && recyclerView.getChildAt(initialPosition) != null) {

                Jzvd player = recyclerView.getChildAt(initialPosition).findViewById(R.id.videoplayer);
                if (player != null) {

                    if (autoPlay) {
                        player.startVideoAfterPreloading();
                        try {
                            // A failure to record the watch is logged and does not stop the bar
                            // update below.
                            watchedStore.markWatched(videoList.get(position).getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                videomodel currentVideo = null;
                try{
                    currentVideo = videoList.get(position);
                }catch (Exception e) {
                    e.printStackTrace();
                }
                // The view type chooses whether MainActivity's top bars show. An out-of-range
                // position leaves currentVideo null and picks 3, which shows them. For example,
                // position 5 with 3 loaded videos: get throws, the exception is caught, and t
                // becomes 3.
                int t = 2;
                if(currentVideo!=null){
                    t = currentVideo.getViewtype();
                }
                else{
                    t = 3;
                }


                // Hide the top bar for view type 1, show it otherwise
                if (t == 1)
                {
                    // The cast expects MainActivity as the host; with any other host it throws,
                    // and the outer catch logs it.
                    MainActivity activity = (MainActivity) getActivity();
                    activity.topTabBar.setVisibility(View.GONE);
                    activity.categoryButton.setVisibility(View.GONE);
                    activity.shareButton.setVisibility(View.GONE);
                    activity.topShadow.setVisibility(View.GONE);
                }
                else {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.topTabBar.setVisibility(View.VISIBLE);
                    activity.categoryButton.setVisibility(View.VISIBLE);
                    activity.shareButton.setVisibility(View.VISIBLE);
                    activity.topShadow.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops every Jzvd player whenever the fragment pauses. Playback starts again only on the next
     * page selection.
     */
    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    /**
     * On API 23 and up, returns whether WRITE_EXTERNAL_STORAGE is granted, and asks for it with
     * request code 2 when it is not. Older versions return true. Exceptions are logged and
     * rethrown to the caller.
     */
    private boolean permissionStorage(final int initialPosition) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Context context = getContext();
                assert context != null;
                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            (Activity) getContext(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2
                    );
                    return false;
                }
                return true;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Restarts the feed: resets paging, picks a new seed, empties the list, and fetches page "1".
     */
    public void loadVideos() {

        pageToken = "1";
        noVideoLayout.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);

        try {
            Random rand = new Random();
            // nextInt(31999) yields 0..31998, so after adding one the seed is 1..31999. For
            // example, 0 becomes 1 and 31998 becomes 31999.
            randomSeed = rand.nextInt(31999);
            randomSeed = randomSeed + 1;

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Clearing and notifying before the request removes the old rows while the spinner
            // shows.
            if (!videoList.isEmpty()) {
                videoList.clear();
                videoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", category);
        params.put("page", pageToken);
        params.put("tags", AppData.selectedTags);
        params.put("filter", feedFilter);
        params.put("seed", Integer.toString(randomSeed));
        // The first argument of Parameter is AppData.getvideoportrait() decoded with the same
        // Base64 flags as the report call.
        byte[] data2 = Base64.decode(AppData.getvideoportrait(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        Call<videoget> call = apiInterface.Parameter(new String(data2), params);

        call.enqueue(new Callback<videoget>() {
            @Override
            public void onResponse(Call<videoget> call, Response<videoget> response) {
                try {
                    // A null body, or a success value other than "true", shows noVideoLayout
                    // instead of a list.
                    if (response.body() != null) {
                        videoget videoget = response.body();
                        if ("true".equalsIgnoreCase(videoget.success)) {

                            if (videoget.nextPageToken != null) {
                                pageToken = videoget.nextPageToken;
                            } else {
                                pageToken = "0";
                            }


                            ArrayList<videomodel> tempList = new ArrayList<>();


                            // videoget.items itself is filtered in place. If items is null,
                            // iterator() throws, and the outer catch hides the spinner with the
                            // list left empty.
                            tempList = videoget.items;

                            Iterator<videomodel> iter = tempList.iterator();

                            // Drop videos that were already watched
                            while (iter.hasNext()) {
                                // The per-item catch logs a failed lookup and moves on to the next
                                // item.
                                try {
                                    videomodel model = iter.next();
                                    if (watchedStore.isWatched(model.getId())) {

                                        iter.remove();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            AppData.appendVideos(tempList, videoList);
                            // Attaches the adapter on each successful fresh load; the list was
                            // emptied before the request.
                            recyclerView.setAdapter(videoAdapter);
                            noVideoLayout.setVisibility(View.GONE);

                        } else {
                            noVideoLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        noVideoLayout.setVisibility(View.VISIBLE);
                    }

                    // The spinner is hidden on every path, including exceptions and network
                    // failure.
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<videoget> call, Throwable t) {

                noVideoLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });

    }

    /**
     * Fetches the page named by pageToken with the current randomSeed and appends it to videoList.
     * Unlike loadVideos, it shows no spinner, and failures are only logged.
     */
    public void loadMoreVideos() {

        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", category);
        params.put("page", pageToken);
        params.put("tags", AppData.selectedTags);
        params.put("filter", feedFilter);
        params.put("seed", Integer.toString(randomSeed));
        byte[] data2 = Base64.decode(AppData.getvideoportrait(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        Call<videoget> call = apiInterface.Parameter(new String(data2), params);

        call.enqueue(new Callback<videoget>() {
            @Override
            public void onResponse(Call<videoget> call, Response<videoget> response) {
                try {
                    if (response.body() != null) {
                        videoget videoget = response.body();
                        // A null body or an unsuccessful response leaves pageToken and the list
                        // unchanged.
                        if ("true".equalsIgnoreCase(videoget.success)) {

                            if (videoget.nextPageToken != null) {
                                pageToken = videoget.nextPageToken;

                            } else {
                                pageToken = "0";
                            }

                            ArrayList<videomodel> tempList = new ArrayList<>();


                            tempList = videoget.items;

                            Iterator<videomodel> iter = tempList.iterator();

                            // Drop videos that were already watched
                            while (iter.hasNext()) {
                                try {
                                    videomodel model = iter.next();
                                    if (watchedStore.isWatched(model.getId())) {
                                        iter.remove();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Nothing new on this page: request the next one
                            if (tempList.isEmpty() && !"0".equals(pageToken)) {
                                // If every video on this page was already watched, the page the
                                // server named next is fetched at once; "0" ends paging. A
                                // non-numeric token throws here; the outer catch logs it,
                                // and no further page is requested.
                                int tp = Integer.parseInt(pageToken);
                                pageToken = Integer.toString(tp);
                                loadMoreVideos();
                            } else {
                                // Unlike loadVideos, the adapter stays attached and is told to
                                // redraw the whole data set.
                                AppData.appendVideos(tempList, videoList);
                                videoAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<videoget> call, Throwable t) {
                t.printStackTrace();
            }
        });

    }


    @Override
    public void onClick(View v) {
        boolean checked = ((RadioButton) v).isChecked();
        switch(v.getId()) {
            case R.id.sexual:
                if (checked)
                    reportType="Sexual";
                    break;
            case R.id.copyright:
                if (checked)
                    reportType="Copyright";
                    break;
            case R.id.other:
                if (checked)
                    reportType="Other";
                    break;
        }
    }
}
