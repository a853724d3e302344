/*
 * Shows a vertically paged feed of videos fetched from a server and plays the video on whichever
 * page settles. It also handles the report, share and profile actions raised by each item.
 * onCreateView wires the views, three interstitial ad objects, the paging layout manager and the
 * adapter, then calls loadvideos for the first page. After that, an endless scroll listener calls
 * loadnext while the server's page token is neither null nor "0". Both loaders send type, page,
 * tags, filter and a random seed as a header map, drop items the local database reports as viewed,
 * and pass the rest to AppData.addVideos with the videos list the adapter renders. setPageState
 * marks a video as viewed when playback starts, so later fetches skip it.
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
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

import app.video.core.adapter.PageChangeListener;
import app.video.adapter.VideoAdapter2;
import app.video.core.database.DatabaseHelper;
import app.video.core.listener.EndlessScrollListener;
import app.video.core.network.RetrofitClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also serves as the click listener for the report dialog's three radio buttons, so the
 * class-level onClick only ever receives those views.
 */
public class Fragment_Status extends Fragment implements View.OnClickListener {

    /**
     * Read from the "play" preference, which defaults to true; when it is false, setPageState
     * neither starts playback nor marks anything viewed.
     */
    boolean playEnabled;
    private RecyclerView recyclerView;
    private LinearLayout noVideoLayout;
    private TextView retryButton;
    private ProgressBar progressBar;
    private ViewPagerLayoutManager layoutManager;
    /**
     * Starts at -1 so that the first onPageSelected call, with position 0, passes the
     * same-position guard.
     */
    private int currentPosition = -1;
    /**
     * The adapter is constructed with this same list object, and the loaders clear and fill it in
     * place, so the field must never be reassigned.
     */
    private final ArrayList<videomodel> videos = new ArrayList<>();
    /**
     * Page token sent as the "page" header: "1" for a fresh load, then whatever nextPageToken the
     * server returned, with "0" meaning there are no further pages.
     */
    private String page;
    /**
     * Picked once per loadvideos call and reused unchanged by every loadnext call until the next
     * loadvideos.
     */
    private int seed;
    private DatabaseHelper databaseHelper;
    /**
     * Set to "home" and "category" in onCreateView and sent with each request; nothing else in
     * this class changes them.
     */
    private String filter;
    private String type;
    private VideoAdapter2 adapter;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private Interstitial appnextInterstitial;
    private InterstitialAdListener fbListener;
    private InterstitialAd interstitialAd_fb;
    /**
     * reportType starts as "other" in onCreateView and is overwritten by onClick when a radio
     * button is checked; the value stays in place across dialogs because it is a field.
     */
    private String reportType, reportDescription;
    /**
     * First-run hint overlay, shown once on the first launch and hidden again when tapped.
     */
    private RelativeLayout swipeup;

    /**
     * Restarts the feed from page one with a new seed, clears the list, and shows the spinner
     * until the response arrives.
     */
    public void loadvideos() {
        page = "1";
        noVideoLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        try {
            Random rand = new Random();
            // nextInt(31999) returns 0..31998, so the seed ranges from 1 to 31999; for example, a
            // draw of 0 gives a seed of 1.
            seed = rand.nextInt(31999) + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The list is cleared before the request goes out, so stale items disappear while
            // loading. On the first call the list is empty, so the adapter is not touched.
            if (!videos.isEmpty()) {
                videos.clear();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        Map<String, String> header = new HashMap<>();
        header.put("type", type);
        header.put("page", page);
        header.put("tags", AppData.selectedTags);
        header.put("filter", filter);
        header.put("seed", Integer.toString(seed));
        // The request path is produced by Base64-decoding the AppData value with URL-safe,
        // unwrapped, unpadded flags, and it is decoded again on every call.
        String uu = new String(Base64.decode(AppData.getvideostatus(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        Call<videoget> listCall = apiInterface.GetArray(uu, header);
        listCall.enqueue(new Callback<videoget>() {
            @Override
            public void onResponse(@NonNull Call<videoget> call, @NonNull Response<videoget> response) {
                try {
                    if (response.body() != null) {

                        videoget videoget = response.body();
                        // success is a string and is compared case-insensitively, so "TRUE" or
                        // "True" is also accepted.
                        if ("true".equalsIgnoreCase(videoget.success)) {
                            // A missing token becomes "0", which stops the endless scroll listener
                            // from calling loadnext.
                            if (videoget.nextPageToken != null) {
                                page = videoget.nextPageToken;
                            } else {
                                page = "0";
                            }
                            ArrayList<videomodel> tmpvideos = new ArrayList<>();
                            // Filtering then works directly on the server's items list. A null
                            // items value throws, and the catch below only hides the spinner.
                            tmpvideos = videoget.items;

                            // skip videos that were already viewed
                            Iterator<videomodel> iterator = tmpvideos.iterator();
                            while (iterator.hasNext()) {
                                try {
                                    // Each lookup has its own try, so an item whose check throws
                                    // is kept rather than stopping the rest of the filtering.
                                    if (databaseHelper.isViewed(iterator.next().getId())) {
                                        iterator.remove();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            AppData.addVideos(tmpvideos, videos);
                            // The adapter is attached to the RecyclerView only here, so nothing
                            // renders until the first successful response; after that it rebinds
                            // from the refreshed list.
                            recyclerView.setAdapter(adapter);
                            noVideoLayout.setVisibility(View.GONE);
                        } else {
                            // A response that is not successful shows the no-video layout with its
                            // retry button.
                            noVideoLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noVideoLayout.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<videoget> call, @NonNull Throwable t) {
                noVideoLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.mainplayer, viewGroup, false);

        databaseHelper = new DatabaseHelper(getContext());
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        noVideoLayout = (LinearLayout) view.findViewById(R.id.novideo);
        retryButton = (TextView) view.findViewById(R.id.btn_retry);
        noVideoLayout.setVisibility(View.GONE);

        // Retry calls loadvideos, which also picks a new seed, so the feed order can change.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadvideos();
            }
        });

        // requireNonNull throws if the fragment has no context at this point.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(Objects.requireNonNull(getContext()));
        mInterstitialAd.setAdUnitId(AppData.admobInterstitialId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
                try {
                    mInterstitialAd.loadAd(new AdRequest(new AdRequest.Builder()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError m) {
                appnextInterstitial.loadAd();
            }
        });

        interstitialAd_fb = new InterstitialAd(getContext(), AppData.facebookInterstitialId);
        // The listener refers to itself when it reloads after dismissal, and the same listener is
        // passed again with each reload.
        fbListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    interstitialAd_fb.loadAd(
                            interstitialAd_fb.buildLoadAdConfig()
                                    .withAdListener(fbListener)
                                    .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                mInterstitialAd.loadAd(new AdRequest(new AdRequest.Builder()));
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
        // With backButtonCanClose set to false, the back button does not close the Appnext ad.
        config.backButtonCanClose = false;
        appnextInterstitial = new Interstitial(getContext(), AppData.appnextPlacementId, config);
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

        // Only the Facebook ad is loaded at startup. The Google ad loads only after a Facebook
        // error or its own close, and the Appnext ad only after a Google failure or its own close.
        try {
            interstitialAd_fb.loadAd(
                    interstitialAd_fb.buildLoadAdConfig()
                            .withAdListener(fbListener)
                            .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These values must be set before loadvideos runs at the end of this method, because it
        // sends them as headers.
        page = "1";
        filter = "home";
        type = "category";

        swipeup = view.findViewById(R.id.swipeup);
        swipeup.setVisibility(View.GONE);
        swipeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeup.setVisibility(View.GONE);
            }
        });
        // The flag "my_first_time" defaults to true, so the hint shows on the first launch. The
        // flag is then stored as false, which keeps the hint hidden on later launches.
        SharedPreferences settings = getContext().getSharedPreferences("MyPrefsFile", 0);
        if (settings.getBoolean("my_first_time", true)) {
            swipeup.setVisibility(View.VISIBLE);
            // Changes the boolean
            settings.edit().putBoolean("my_first_time", false).apply();
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        // Vertical paging: each page callback below drives playback and bar visibility through
        // setPageState.
        layoutManager = new ViewPagerLayoutManager(getContext(), RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        layoutManager.pageListener = new PageChangeListener() {
            @Override
            public void onPageDragStart() {
                // Passes position 0, which setPageState uses as the list index for marking a video
                // viewed and for choosing bar visibility.
                setPageState(0);
            }

            @Override
            public void onPageSelected(int position, boolean flag) {

                // Selecting the page that is already current does nothing, so playback is not
                // restarted.
                if (currentPosition == position)
                    return;

                setPageState(position);
                currentPosition = position;
            }

            @Override
            public void onPageReleased(boolean flag, int position) {

                // Players are released only when the released page is the current one.
                if (currentPosition == position)
                    Jzvd.releaseAllVideos();
            }
        };

        // The adapter shares the videos list and reports item actions back through the listener
        // methods below.
        adapter = new VideoAdapter2(getContext(), videos, new VideoAdapter2.VideoItemActionListener() {
            @Override
            public void onFavoriteClick(videomodel item, int position) {

            }

            @Override
            public void onReportClick(videomodel item, int currentPosition) {
                try {
                    final Context context = getActivity();
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_report);
                    dialog.show();
                    // Registration is by id, so all three ids must exist in dialog_report;
                    // otherwise findViewById returns null, the call throws, and the outer catch
                    // leaves the dialog open with no listeners.
                    for (int id : new int[]{R.id.sexual, R.id.copyright, R.id.other}) dialog.findViewById(id).setOnClickListener(Fragment_Status.this);

                    TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel_btn);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    TextView okBtn = (TextView) dialog.findViewById(R.id.ok_btn);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EditText editText = (EditText) dialog.findViewById(R.id.decription_txt);
                            reportDescription = editText.getText().toString();
                            // matches("") is true only for an empty string, so a description made
                            // only of spaces is still sent.
                            if (reportDescription.matches("")) {
                                editText.setError(getResources().getString(R.string.youdidnotenteradescription));
                                editText.requestFocus();
                            } else {
                                ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);

                                Map<String, String> header = new HashMap<>();
                                // The report goes out as a header map of video id, the current
                                // reportType and the description. If no radio button was checked
                                // in any dialog, the type sent is "other".
                                header.put("video_id", Integer.toString(item.getId()));
                                header.put("r_type", reportType);
                                header.put("des", reportDescription);
                                byte[] valueDecoded = Base64.decode(AppData.report(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                                String uupd = new String(valueDecoded);
                                Call<Void> listCall = apiInterface.Submit(uupd, header);
                                listCall.enqueue(new Callback<Void>() {
                                    @Override
                                    public void onResponse(Call<Void> call, Response<Void> response) {
                                        try {
                                            // Only a 2xx response shows the success toast; any
                                            // other status shows nothing.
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
                                // The dialog closes as soon as the request is queued. A successful
                                // response shows a toast, and so does a failed request.
                                dialog.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDownloadClick(videomodel item, int currentPosition) {
                boolean hasPermission = true;
                try {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            hasPermission = false;
                            // The cast requires the host context to be an Activity. Any exception
                            // from this check is logged and then rethrown to the caller.
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
                if (hasPermission) {
                    // The file name is the title followed by the id, with '/' replaced by '_'. For
                    // example, title "a/b" with id 7 gives folderName/a_b7.mp4 on external
                    // storage.
                    File file = new File(Environment.getExternalStorageDirectory() + "/" + AppData.folderName + "/" + (item.getTitle() + item.getId()).replace('/', '_') + ".mp4");
                    if (file.exists()) {
                        // The authority must match a FileProvider declared in the manifest;
                        // otherwise getUriForFile throws.
                        Uri videoUri = FileProvider.getUriForFile(getContext(), "com.pelrerel.official.provider", file);
                        Intent sareInt = new Intent(android.content.Intent.ACTION_SEND);

                        sareInt.setType("video/*");
                        sareInt.putExtra(android.content.Intent.EXTRA_SUBJECT, AppData.shareSubject);
                        sareInt.putExtra(Intent.EXTRA_STREAM, videoUri);
                        sareInt.putExtra(Intent.EXTRA_TEXT, "If you want more interesting video!\n" + "Please Install from\n\n" + "Android: https://play.google.com/store/apps/details?id=com.pelrerel.official" + "\n\n" + "iOS: https://apps.apple.com/us/app/full-screen-video-status/idYOUR_APP_STORE_ID");
                        startActivity(Intent.createChooser(sareInt, "Choose one..."));
                    } else {
                        // show an interstitial once every few taps on a video that is not saved yet
                        AppData.adClickCount++;
                        // The counter resets only when an ad is actually shown, so while none is
                        // loaded every later tap tries again. For example, with a limit of 3, the
                        // fourth tap is the first to try. Facebook is tried first, then Google,
                        // then Appnext.
                        if (AppData.adClickCount > AppData.adClickLimit) {
                            if (interstitialAd_fb.isAdLoaded()) {
                                AppData.adClickCount = 0;
                                interstitialAd_fb.show();
                            } else if (mInterstitialAd.isLoaded()) {
                                AppData.adClickCount = 0;
                                mInterstitialAd.show();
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
            public void onUserClick(videomodel item, int position) {
                // Opens the uploader's profile, passing the name, picture and user id as extras.
                Intent intent = new Intent(getContext(), Activity_UserProfileVisit.class);
                intent.putExtra("firstname", item.getFirstname());
                intent.putExtra("lastname", item.getLastname());
                intent.putExtra("pic", item.getPic());
                intent.putExtra("u_id", item.getU_id());
                startActivity(intent);
            }
        });

        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                // A null or "0" token means the last response had no further page, so scrolling
                // loads nothing more.
                if (!"0".equalsIgnoreCase(page) && page != null)
                    loadnext();
            }

        };

        // This is a different preferences file from the first-run flag; a missing "play" key means
        // playback is enabled.
        SharedPreferences sp = getActivity().getSharedPreferences("com.pelrerel.official", Context.MODE_PRIVATE);
        playEnabled = sp.getBoolean("play", true);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view2) {
                try {
                    // release the player when its view leaves the screen
                    Jzvd videoPlayer = view2.findViewById(R.id.videoplayer);
                    if (null != videoPlayer && Jzvd.CURRENT_JZVD != null && videoPlayer.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        if (null != Jzvd.CURRENT_JZVD && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN)
                            Jzvd.releaseAllVideos();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onChildViewAttachedToWindow(@NonNull View view2) {
            }
        });
        recyclerView.scrollToPosition(0);

        reportType = "other";
        // This is a static field, so setting it affects every Jzvd player in the process, not only
        // those in this fragment.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        // Runs last, once every field the request and its callbacks use has been set.
        loadvideos();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (interstitialAd_fb != null) {
            interstitialAd_fb.destroy();
        }
        if (null != appnextInterstitial) {
            appnextInterstitial.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing releases every player; nothing in this class restarts playback on resume until a
        // new page is selected.
        Jzvd.releaseAllVideos();
    }

    /**
     * Fetches the next page with the stored token and unchanged seed. Unlike loadvideos, it
     * neither clears the list nor shows the spinner, and failures are only logged.
     */
    public void loadnext() {
        ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
        Map<String, String> header = new HashMap<>();
        header.put("type", type);
        header.put("page", page);
        header.put("tags", AppData.selectedTags);
        header.put("filter", filter);
        header.put("seed", Integer.toString(seed));
        String uu = new String(Base64.decode(AppData.getvideostatus(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        Call<videoget> listCall = apiInterface.GetArray(uu, header);
        listCall.enqueue(new Callback<videoget>() {
            @Override
            public void onResponse(@NonNull Call<videoget> call, @NonNull Response<videoget> response) {
                try {
                    if (response.body() != null) {
                        videoget videoget = response.body();
                        if ("true".equalsIgnoreCase(videoget.success)) {
                            if (videoget.nextPageToken != null) {
                                page = videoget.nextPageToken;
                            } else {
                                page = "0";
                            }
                            ArrayList<videomodel> tmpvideos = new ArrayList<>();
                            tmpvideos = videoget.items;

                            // The same viewed-item filter as in loadvideos, with a try per item so
                            // one failing lookup keeps that item.
                            Iterator<videomodel> iterator = tmpvideos.iterator();
                            while (iterator.hasNext()) {
                                try {
                                    if (databaseHelper.isViewed(iterator.next().getId())) {
                                        iterator.remove();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // every video of this page was already viewed: try the next page
                            if (tmpvideos.isEmpty() && !"0".equals(page)) {
                                // This requires the page token to be a decimal number; the page
                                // the server named next is requested at once with the same seed,
                                // and "0" ends paging. A non-numeric token throws
                                // NumberFormatException, which the outer catch swallows, and
                                // nothing is added for this scroll.
                                int nextPage = Integer.parseInt(page);
                                page = Integer.toString(nextPage);
                                loadnext();
                            } else {
                                // The adapter was already attached by loadvideos, so a notify is
                                // enough for the appended items to appear.
                                AppData.addVideos(tmpvideos, videos);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<videoget> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View view) {
        boolean booleanValue = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.copyright:
                if (booleanValue) {
                    reportType = "Copyright";
                }
                break;
            case R.id.other:
                if (booleanValue) {
                    reportType = "Other";
                }
                break;
            case R.id.sexual:
                if (booleanValue) {
                    reportType = "Sexual";
                }
                break;
            default:
        }
    }

    /**
     * Always takes the player from the RecyclerView's first attached child, whatever the position.
     * It starts that player and marks the video at the given position as viewed, then shows or
     * hides the host activity's top bars based on that item's view type.
     */
    private void setPageState(int position) {
        try {
            Jzvd videoPlayImpl = null;
            int viewType;

            if (null != recyclerView && null != recyclerView.getChildAt(0)) {

                videoPlayImpl = recyclerView.getChildAt(0).findViewById(R.id.videoplayer);
                if (null != videoPlayImpl && playEnabled) {
                    videoPlayImpl.startVideoAfterPreloading();
                    try {
                        // An out-of-range position throws here, but the error is caught, so
                        // playback has already started and the item is simply not marked viewed.
                        databaseHelper.markViewed(videos.get(position).getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                videomodel item = null;
                try {
                    item = videos.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 3: no item, 1: view type 1, 2: view type 2, 0: any other view type
                viewType = item == null ? 3 : item.getViewtype() == 1 ? 1 : (item.getViewtype() == 2 ? 2 : 0);

                // Only view type 1 hides the bars. For example, a missing item (3), type 2 or type
                // 5 (mapped to 0) all take the else branch and show them.
                if (viewType == 1) {
                    // The cast needs getActivity() to be a MainActivity. Otherwise ClassCastException
                    // is caught below and the top bars keep their current visibility.
                    MainActivity activity = (MainActivity) getActivity();
                    activity.topTabBar.setVisibility(View.GONE);
                    activity.categoryButton.setVisibility(View.GONE);
                    activity.shareButton.setVisibility(View.GONE);
                    activity.topShadow.setVisibility(View.GONE);

                } else {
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
}
