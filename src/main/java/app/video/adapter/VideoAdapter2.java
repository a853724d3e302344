/*
 * Feeds a RecyclerView whose entries are video items, third-party native ads or an in-house ad,
 * choosing the layout per position from each model's viewtype. Video rows are filled from the
 * model and a local DatabaseHelper. Their WhatsApp and download buttons get ShareClickListener and
 * DownloadClickListener objects, which reach back into this adapter's public fields: context,
 * database, listener and currentVideoFile. currentVideoFile is a single shared field that binding
 * and both listeners overwrite with the file of the row they last handled. The in-house ad is
 * fetched through Retrofit and cached in adsData for later binds, while native-ad holders load
 * their own ads as soon as they are created.
 */
package app.video.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.common.internal.Preconditions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.library.JZMediaExo;
import com.pelrerel.official.model.adsget;
import com.pelrerel.official.model.videomodel;
import com.pelrerel.official.retrofit.ApiInterface;

import app.video.core.database.DatabaseHelper;
import app.video.core.network.RetrofitClient;

import e.g.b.c.g.a.a5;
import e.g.b.c.g.a.ao2;
import e.g.b.c.g.a.dm2;
import e.g.b.c.g.a.el2;
import e.g.b.c.g.a.i5;
import e.g.b.c.g.a.kl2;
import e.g.b.c.g.a.lk2;
import e.g.b.c.g.a.o2;
import e.g.b.c.g.a.pl2;
import e.g.b.c.g.a.ta;
import e.g.b.c.g.a.tk2;
import e.g.b.c.g.a.xn2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Kept as the caller's list reference, not a copy; getItemCount and getItemViewType read it on
     * every call, so changes to the list need a RecyclerView notify call to show up.
     */
    public List<videomodel> videos;
// File of the video that is currently handled
public File currentVideoFile;
    /**
     * Null until the first Myads response with a body; after that, every VIEW_TYPE_MY_AD bind uses
     * the cached data and sends no request.
     */
    public adsget adsData;


    public VideoItemActionListener listener;
    private static final String PREFS_NAME = "com.pelrerel.official";
    /**
     * Assigned in this constructor and assigned again with a new helper each time a
     * VideoViewHolder is constructed, so it always holds the most recently created helper.
     */
    public DatabaseHelper database;




    public VideoAdapter2(Context context, List<videomodel> videoList, VideoItemActionListener listener) {
        this.context = context;
        this.videos = videoList;
        this.listener = listener;

        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        database=new DatabaseHelper(context);

        PRDownloader.initialize(context, new PRDownloaderConfig.Builder().build());

        PRDownloaderConfig.Builder configBuilder = new PRDownloaderConfig.Builder();
        configBuilder.databaseEnabled = true;
        PRDownloader.initialize(context, configBuilder.build());
    }

    // Storage permission is granted at install time before Android M
    public static boolean hasStoragePermission(VideoAdapter2 adapter) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Reached only on M and later, where Context.checkSelfPermission exists. A false result
        // makes both click listeners skip the download without any message.
        return adapter.context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Same formula as in the click listeners and completion callbacks; all copies must agree, or
     * binding will not find files the callbacks wrote. Example: title "Song" with id 42 gives
     * "Song42.mp4".
     */
    private static String videoFileName(videomodel video) {
        return (video.getTitle() + video.getId()).replace('/', '_') + ".mp4";
    }

    /**
     * Holder for the in-house ad row; its views are looked up once here and filled in
     * onBindViewHolder from adsData.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView adTitle, adDescription;
        public TextView installButton;
        public ImageView adIcon;
        public LinearLayout clickArea;

        public AdViewHolder(View itemView) {
            super(itemView);
            adTitle = itemView.findViewById(R.id.adtitle);
            adDescription = itemView.findViewById(R.id.addes);
            installButton = itemView.findViewById(R.id.btn_install);
            RelativeLayout installButton2 = itemView.findViewById(R.id.btnbg);
            adIcon = itemView.findViewById(R.id.adicon);
            clickArea = itemView.findViewById(R.id.ads_Click);
        }
    }



    /**
     * Returned by getItemViewType: model viewtype 1 maps to 1 and viewtype 2 maps to 2, any other
     * viewtype maps to 0, and an entry that cannot be read maps to 3.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_NATIVE_AD = 1;
    private static final int VIEW_TYPE_MY_AD = 2;
    private static final int VIEW_TYPE_ERROR_EMPTY = 3;



    /**
     * VIEW_TYPE_ERROR_EMPTY gets an empty row, and any type without a case null. Only the three
     * layouts below produce a holder with views.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_ERROR_EMPTY) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps a bare
            // View; onBindViewHolder has no branch for this type.
            viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        } else {
            switch (viewType) {
                // The holder starts its own ad request in its constructor, so each holder created
                // for this type sends a new request, and onBindViewHolder does nothing further for
                // it.
                case VIEW_TYPE_NATIVE_AD:
                    View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_layer_slider, parent, false);
                    viewHolder = new NativeAdViewHolder(adView);
                    break;

                case VIEW_TYPE_MY_AD:
                    View myAdView = LayoutInflater.from(parent.getContext()).inflate(R.layout.videoadapter_myadsslider, parent, false);
                    viewHolder = new AdViewHolder(myAdView);
                    break;

                case VIEW_TYPE_ITEM:
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.videoadapter_p_slider, parent, false);
                    viewHolder = new VideoViewHolder(itemView);
                    break;

                default:
                    viewHolder = null;
                    break;
            }
        }
        return viewHolder;
    }


    /**
     * Callbacks into the hosting screen. onDownloadClick fires before DownloadClickListener runs
     * its file check, and onFavoriteClick fires before the database toggle below.
     */
    public interface VideoItemActionListener {
        void onUserClick(videomodel video, int position);

        void onFavoriteClick(videomodel video, int position);

        void onDownloadClick(videomodel video, int position);

        void onReportClick(videomodel video, int position);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        // View references
        public JzvdStd player;
        public RelativeLayout userButton, whatsappButton, downloadButton, favoriteButton, reportButton;
        public ImageView favoriteIcon, downloadIcon;
        public TextView songName, downloadText, userName;
        public ProgressBar downloadProgress;
        public CircularImageView userIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // Find all views by their ID
            player = itemView.findViewById(R.id.videoplayer);
            userButton = itemView.findViewById(R.id.btn_user);
            whatsappButton = itemView.findViewById(R.id.btn_wtsp);
            downloadButton = itemView.findViewById(R.id.btn_download);
            favoriteButton = itemView.findViewById(R.id.btn_favorite);
            reportButton = itemView.findViewById(R.id.btn_report);
            favoriteIcon = itemView.findViewById(R.id.img_favorite);
            downloadIcon = itemView.findViewById(R.id.img_download);
            downloadText = itemView.findViewById(R.id.txt_download);
            downloadProgress = itemView.findViewById(R.id.download_progress);
            songName = itemView.findViewById(R.id.songname);
            userIcon = itemView.findViewById(R.id.usericon);
            userName = itemView.findViewById(R.id.username);

            // Replaces the adapter-wide helper each time a row holder is built.
            database=new DatabaseHelper(context);
        }
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final int VERSION_CODES = Build.VERSION.SDK_INT;

        int viewType = getItemViewType(position);

        // The whole video-row setup is in one try. The Glide and favorite sections have their own
        // try blocks, so a failure in them does not stop the rest of the setup.
        if (viewType == VIEW_TYPE_ITEM) {
            try {
                VideoViewHolder videoHolder = (VideoViewHolder) holder;
                // getItemViewType returned VIEW_TYPE_ITEM only after videos.get(position)
                // succeeded with a non-null entry, so this read uses an index already checked.
                videomodel videoData = videos.get(position);

                // --- User Icon Glide ---
                try {
                    RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.placeholderuser);
                    Glide.with(context)
                            .load(videoData.getPic())
                            .apply(requestOptions)
                            .into(videoHolder.userIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // --- Favorite Icon Status ---
                try {
                    // The icon comes from the database on every bind, not from holder state, so a
                    // recycled holder never keeps another video's favorite icon.
                    if (database.isFavorite(videoData.getId())) {
                        if (VERSION_CODES >= Build.VERSION_CODES.LOLLIPOP) {
                            videoHolder.favoriteIcon.setImageDrawable(context.getDrawable(R.drawable.ic_favorite_click));
                        } else {
                            videoHolder.favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_click));
                        }
                    } else {
                        if (VERSION_CODES >= Build.VERSION_CODES.LOLLIPOP) {
                            videoHolder.favoriteIcon.setImageDrawable(context.getDrawable(R.drawable.ic_favorite_white));
                        } else {
                            videoHolder.favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_white));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // --- Download/Share Icon & Player Setup ---
                VideoAdapter2.this.currentVideoFile = new File(Environment.getExternalStorageDirectory() + "/" + AppData.folderName + "/" + videoFileName(videoData));

                // The local file name comes from title and id. A video downloaded earlier plays
                // from storage and shows the share icon; any other video streams from vid_url.
                // After binding, the shared currentVideoFile points at this row's file.
                if (VideoAdapter2.this. currentVideoFile.exists()) {
                    // Re-enables the buttons that a start callback may have locked while this
                    // holder showed a download.
                    videoHolder.downloadButton.setClickable(true);
                    videoHolder.whatsappButton.setEnabled(true);
                    if (VERSION_CODES >= Build.VERSION_CODES.LOLLIPOP) {
                        videoHolder.downloadIcon.setImageDrawable(context.getDrawable(R.drawable.ic_share_white));
                    } else {
                        videoHolder.downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_share_white));
                    }
                    videoHolder.player.setUp(VideoAdapter2.this.currentVideoFile.toString(), videoData.getTitle(), JzvdStd.SCREEN_NORMAL, JZMediaExo.class);
                } else {
                    if (VERSION_CODES >= Build.VERSION_CODES.LOLLIPOP) {
                        videoHolder.downloadIcon.setImageDrawable(context.getDrawable(R.drawable.ic_download_white));
                    } else {
                        videoHolder.downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_download_white));
                    }
                    videoHolder.player.setUp(videoData.getVid_url(), videoData.getTitle(), JzvdStd.SCREEN_NORMAL, JZMediaExo.class);
                }

                // Called on the Jzvd class rather than on this row's player.
                Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);



                // --- Thumbnail Glide ---
                try {
                    RequestBuilder<Drawable> thumbnailRequest = Glide.with(videoHolder.player.getContext())
                            .load(videoData.getVid_thumb())
                            .fitCenter();
                    // The thumbnail goes into the player's own thumbImageView, which the player
                    // shows before playback starts.
                    thumbnailRequest.into(videoHolder.player.thumbImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // --- Set Text Data (with marquee/selected) ---
                videoHolder.songName.setSelected(true);
                videoHolder.songName.setText(videoData.getTitle());

                // The names are joined with no separator; for example, firstname "ann" and
                // lastname "lee" give "@annlee".
                String fullUsername = "@" + videoData.getFirstname()  + videoData.getLastname(); // Combine @ with the username
                videoHolder.userName.setSelected(true); // For marquee effect
                videoHolder.userName.setText(fullUsername);

                // --- Set Click Listeners (delegates to the main activity) ---
                videoHolder.userButton.setOnClickListener(v -> listener.onUserClick(videoData, position));

                // New listener objects are built on every bind, so each one captures this bind's
                // video and holder; the download listener also gets position for onDownloadClick.
                videoHolder.whatsappButton.setOnClickListener(new ShareClickListener(this, videoData, videoHolder));
                videoHolder.downloadButton.setOnClickListener(new DownloadClickListener(this, videoData, position, videoHolder));

                // The toggle rereads the database on each click instead of trusting the icon.
                // Adding changes the icon only when addFavorite returns true. Removing deletes the
                // row from fvrttable_p by id and always switches the icon back to white.
                videoHolder.favoriteButton.setOnClickListener(v -> {
                    final int VERSION_CODES1 = Build.VERSION.SDK_INT;
                    listener.onFavoriteClick(videoData, position);

                    try {
                        if (!database.isFavorite(videoData.getId())) {
                            if (database.addFavorite(videoData.getId(), videoData.getTitle(), videoData.getVid_url(), videoData.getVid_thumb(), videoData.getU_id(), videoData.getFirstname(), videoData.getLastname(),videoData.getPic())) {
                                if (VERSION_CODES1 >= Build.VERSION_CODES.LOLLIPOP) {
                                    videoHolder.favoriteIcon.setImageDrawable(context.getDrawable(R.drawable.ic_favorite_click));
                                } else {
                                    videoHolder.favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_click));
                                }
                            }
                        } else {
                            // SQLite whereArgs are strings, so the int id is converted to bind the
                            // "id = ?" placeholder.
                            String favoriteId = Integer.toString(videoData.getId());
                            database.getWritableDatabase().delete("fvrttable_p", "id = ?", new String[]{favoriteId});

                            if (VERSION_CODES1 >= Build.VERSION_CODES.LOLLIPOP) {
                                videoHolder.favoriteIcon.setImageDrawable(context.getDrawable(R.drawable.ic_favorite_white));
                            } else {
                                videoHolder.favoriteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_white));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                videoHolder.reportButton.setOnClickListener(v -> listener.onReportClick(videoData, position));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The in-house ad row uses the cached adsData if present; otherwise it hides itself and
        // fetches the ad.
        if (viewType == VIEW_TYPE_MY_AD) {
            // Binding for "My Ad" (AdViewHolder)
            AdViewHolder adViewHolder = (AdViewHolder) holder;

            // Check if we have already fetched the ad data
            if (adsData != null) {
                // If yes, display it immediately, in a row an earlier empty fetch may have hidden
                adViewHolder.clickArea.setVisibility(View.VISIBLE);
                adViewHolder.adTitle.setText(adsData.adtitle);
                adViewHolder.adDescription.setText(adsData.addes);
                adViewHolder.installButton.setText(adsData.adstype);
                try {
                    Glide.with(context).load(adsData.adsicon).into(adViewHolder.adIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The lambda reads adsData when clicked, so it opens whatever ad is cached at that
                // moment. NEW_TASK is needed because context may not be an Activity.
                adViewHolder.clickArea.setOnClickListener(v -> {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(adsData.adsurl));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                });
            } else {
                // If no, hide the layout and start the fetch process
                adViewHolder.clickArea.setVisibility(View.GONE);

                // A request is sent on each bind while adsData is still null. If several such rows
                // bind before a response arrives, each fetches, and the last response stored wins.
                ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
                // Same decoding as for the download count: URL-safe Base64 without padding or
                // wrapping, then a String in the default charset.
                byte[] valueDecoded = Base64.decode(AppData.myads(), Base64.NO_PADDING|Base64.NO_WRAP|Base64.URL_SAFE);

                // On Android, Retrofit delivers these callbacks on the main thread, so the views
                // can be changed directly inside them.
                api.Myads(new String(valueDecoded)).enqueue(new Callback<adsget>() {
                    @Override
                    public void onResponse(Call<adsget> call, Response<adsget> response) {
                        try {
                            // Only show the ad if we got a valid response
                            if (response.body() != null) {
                                adViewHolder.clickArea.setVisibility(View.VISIBLE);

                                // --- SAVE the ad data to our field variable ---
                                adsData = response.body();

                                // Now, populate the views
                                adViewHolder.adTitle.setText(adsData.adtitle);
                                adViewHolder.adDescription.setText(adsData.addes);
                                adViewHolder.installButton.setText(adsData.adstype);
                                try {
                                    Glide.with(context).load(adsData.adsicon).into(adViewHolder.adIcon);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                adViewHolder.clickArea.setOnClickListener(v -> {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(adsData.adsurl));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(i);
                                });
                            } else {
                                // If API call succeeds but returns no data, hide the layout
                                adViewHolder.clickArea.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // On any transport failure the row stays hidden; adsData stays null, so the
                    // next bind of such a row tries again.
                    @Override
                    public void onFailure(Call<adsget> call, Throwable t) {
                        t.printStackTrace();
                        // If API call fails, hide the layout
                        adViewHolder.clickArea.setVisibility(View.GONE);
                    }
                });
            }
        }
    }
    /**
     * Ad rows are entries in videos with a viewtype, so this count includes them.
     */
    @Override
    public int getItemCount() {
        return videos.size() ;
    }

    /**
     * A failed get, such as an index out of range, or a null entry both give
     * VIEW_TYPE_ERROR_EMPTY. Example: viewtype 2 gives VIEW_TYPE_MY_AD, and viewtype 0 or 5 gives
     * VIEW_TYPE_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        videomodel data = null;

        try {
            data = videos.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data == null) {
            return VIEW_TYPE_ERROR_EMPTY;
        } else if (data.getViewtype() == 1) {
            return VIEW_TYPE_NATIVE_AD;
        } else if (data.getViewtype() == 2) {
            return VIEW_TYPE_MY_AD;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Holder that loads its own ad when constructed. It tries Facebook first, then AdMob when
     * Facebook calls onError, then Appnext when the AdMob listener's onAdFailedToLoad is called.
     * Whichever ad arrives is added to adHolder. Each stage is wrapped in catches, so a failure
     * leaves the slot empty rather than stopping the list.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout adHolder;

        // For Facebook
        public NativeAd facebookAd;
        public NativeAdLayout facebookAdLayout;
        public RelativeLayout adContainer;

        // For AdMob
        public UnifiedNativeAd admobAd;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            try {
                // The ad object is created and its load started in this constructor, so the ad
                // begins loading before the holder is ever bound.
                facebookAd = new NativeAd(context, AppData.facebookNativeId);
                adHolder = itemView.findViewById(R.id.native_plain);
                facebookAdLayout = itemView.findViewById(R.id.native_layout);

                NativeAdListener nativeAdListener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) { }
                    @Override
                    public void onAdClicked(Ad ad) { }
                    @Override
                    public void onLoggingImpression(Ad ad) { }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignores callbacks for any ad other than the one this holder requested.
                        if (facebookAd == null || facebookAd != ad) {
                            return;
                        }
                        // Drops any previous view registration before this ad registers a new one
                        // at the end of this method.
                        if (facebookAd != null) {
                            facebookAd.unregisterView();
                        }
                        LayoutInflater inflater = LayoutInflater.from(context);
                        // Inflated against facebookAdLayout only for layout params (attach is
                        // false), then added to adHolder, which is where the ad is shown.
                        adContainer = (RelativeLayout) inflater.inflate(R.layout.ad_native_facebook_slider, facebookAdLayout, false);
                        if (adContainer.getParent() != null) {
                            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
                        }
                        adHolder.addView(adContainer);
                        LinearLayout adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
                        // Inserted at index 0 so the AdChoices control comes first in its
                        // container.
                        AdOptionsView adOptionsView = new AdOptionsView(getAdapter() .context, facebookAd, facebookAdLayout);
                        adChoicesContainer.addView(adOptionsView, 0);
                        MediaView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
                        Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);
                        nativeAdTitle.setText(facebookAd.getAdvertiserName());
                        nativeAdBody.setText(facebookAd.getAdBodyText());
                        nativeAdSocialContext.setText(facebookAd.getAdSocialContext());
                        // INVISIBLE rather than GONE keeps the button's space, so the layout does
                        // not shift when there is no call to action.
                        nativeAdCallToAction.setVisibility(facebookAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(facebookAd.getAdCallToAction());
                        sponsoredLabel.setText(facebookAd.getSponsoredTranslation());
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        // Only the title and the call-to-action button are registered as
                        // clickable; the media and icon views are passed separately for the SDK to
                        // fill.
                        facebookAd.registerViewForInteraction(adContainer, nativeAdMedia, nativeAdIcon, clickableViews);
                    }

                    // Falls back to an AdMob native ad for the same slot. All of the setup sits in
                    // one try, so any failure only prints and leaves the slot empty.
                    @Override
                    public void onError(Ad ad, AdError error) {
                        try {
                            Context contexts = VideoAdapter2.this.context;


                            String adUnitId = AppData.admobNativeId;

                            // Throws NullPointerException with this message if the adapter's
                            // context is null; the outer catch then prints it.
                            Preconditions.checkNotNull(contexts, "context cannot be null");

                            el2 clientFactory = pl2.j.b;
                            ta adapterCreator = new ta();

                            dm2 adLoaderDelegate = (dm2) new kl2(clientFactory, contexts, adUnitId, adapterCreator).b(contexts, false);

                            // Destroys the previous AdMob ad before keeping the new one, so the
                            // holder keeps only one at a time.
                            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener admobLoadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                @Override
                                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedAd) {
                                    // First, destroy the previous AdMob ad if it exists
                                    if (admobAd != null) {
                                        admobAd.destroy();
                                    }

                                    // Now, assign the new ad
                                    admobAd = unifiedAd;

                                    // Inflated with no parent, so its layout params are supplied
                                    // when it is added to adHolder.
                                    UnifiedNativeAdView admobView = (UnifiedNativeAdView) LayoutInflater.from(getAdapter() .context).inflate(R.layout.ad_native_admob_slider, null);

                                    getAdapter() .admobnativeAdViews(unifiedAd, admobView);


                                    // Add the new AdMob ad container to the layout
                                    if (admobView.getParent() != null) {
                                        ((ViewGroup) admobView.getParent()).removeView(admobView);
                                    }
                                    adHolder.addView(admobView);
                                }
                            };
                            try {
                                // Each RemoteException below is only logged, so the remaining
                                // setup steps still run.
                                adLoaderDelegate.T5(new i5(admobLoadedListener));
                            } catch (RemoteException remoteException) {
                                e.g.b.c.c.a.V1("Failed to add google native ad listener", remoteException);
                            }

                            VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                            // AdMob video creatives in this slot start muted.
                            videoOptionsBuilder.startMuted = true;
                            VideoOptions videoOptions = videoOptionsBuilder.build();
                            NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
                            optionsBuilder.videoOptions = videoOptions;

                            NativeAdOptions nativeOptions = optionsBuilder.build();
                            try {
                                adLoaderDelegate.S2(new o2(nativeOptions));
                            } catch (RemoteException remoteException) {
                                e.g.b.c.c.a.V1("Failed to specify native ad options", remoteException);
                            }

                            // If onAdFailedToLoad is called, an Appnext native ad is requested for
                            // the same slot as the last fallback.
                            AdListener admobAdListener = new AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadError) {
                                    // Uses the Appnext placement id from AppData; a new ad object
                                    // is created for each AdMob failure.
                                    com.appnext.nativeads.NativeAd nativeAd = new com.appnext.nativeads.NativeAd(context, AppData.appnextPlacementId);
                                    nativeAd.setPrivacyPolicyColor(Color.TRANSPARENT);

                                    final com.appnext.nativeads.NativeAd finalNativeAd = nativeAd;
                                    nativeAd.setAdListener(new com.appnext.nativeads.NativeAdListener() {
                                        @Override
                                        public void onAdLoaded(com.appnext.nativeads.NativeAd ad, AppnextAdCreativeType type) {
                                            super.onAdLoaded(ad, type);
                                            // Inflated with no parent, so it is not attached until
                                            // it is added to adHolder at the end of this method.
                                            @SuppressLint("InflateParams") CardView adLayout = (CardView) LayoutInflater.from(context).inflate(R.layout.ad_native_appnext_slider, null);

                                            if (adLayout.getParent() != null) {
                                                ((ViewGroup) adLayout.getParent()).removeView(adLayout);
                                            }

                                            NativeAdView nativeAdView = adLayout.findViewById(R.id.na_view);
                                            ImageView bannerAdImageView = adLayout.findViewById(R.id.na_icon);
                                            TextView bannerAdTitleTextView = adLayout.findViewById(R.id.na_title);
                                            com.appnext.nativeads.MediaView mediaView = adLayout.findViewById(R.id.na_media);
                                            // Appnext video plays muted and starts on its own.
                                            mediaView.setMute(true);
                                            mediaView.setAutoPLay(true);
                                            Button adCallButton = adLayout.findViewById(R.id.install);
                                            TextView ratingView = adLayout.findViewById(R.id.rating);
                                            TextView description = adLayout.findViewById(R.id.description);
                                            ArrayList<View> adViews = new ArrayList<>();
                                            adViews.add(adCallButton);
                                            adViews.add(mediaView);
                                            finalNativeAd.downloadAndDisplayImage(context, bannerAdImageView, finalNativeAd.getIconURL());
                                            bannerAdTitleTextView.setText(finalNativeAd.getAdTitle());
                                            finalNativeAd.setMediaView(mediaView);
                                            ratingView.setText(finalNativeAd.getStoreRating());
                                            description.setText(finalNativeAd.getAdDescription());
                                            // The whole NativeAdView is registered as the click
                                            // area.
                                            finalNativeAd.registerClickableViews(nativeAdView);

                                            finalNativeAd.setNativeAdView(nativeAdView);
                                            // adHolder is made visible only on this path; the
                                            // Facebook and AdMob paths add their views without
                                            // changing its visibility.
                                            adHolder.setVisibility(View.VISIBLE);
                                            adHolder.addView(adLayout);
                                        }

                                        @Override
                                        public void onError(com.appnext.nativeads.NativeAd ad, AppnextError error) {
                                            super.onError(ad, error);
                                        }

                                        @Override
                                        public void adImpression(com.appnext.nativeads.NativeAd ad) {
                                            super.adImpression(ad);
                                        }

                                        @Override
                                        public void onAdClicked(com.appnext.nativeads.NativeAd ad) {
                                            super.onAdClicked(ad);
                                        }
                                    });

                                    // Requests static creatives from the cache only, with any
                                    // creative type and short, low-quality video.
                                    NativeAdRequest request = new NativeAdRequest().setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY).setCreativeType(NativeAdRequest.CreativeType.ALL).setVideoLength(NativeAdRequest.VideoLength.SHORT).setVideoQuality(NativeAdRequest.VideoQuality.LOW);
                                    nativeAd.loadAd(request);
                                }
                            };
                            try {
                                adLoaderDelegate.i5(new lk2(admobAdListener));
                            } catch (RemoteException remoteException) {
                                e.g.b.c.c.a.V1("Failed to set AdListener.", remoteException);
                            }
                            AdLoader adLoader = null;
                            try {
                                adLoader = new AdLoader(contexts, adLoaderDelegate.e6());
                            } catch (RemoteException remoteException) {
                                e.g.b.c.c.a.R1("Failed to build AdLoader.", remoteException);
                            }
                            ao2 requestBuilder = new ao2();
                            requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                            final xn2 adRequest = new xn2(requestBuilder);

                            try {
                                adLoader.delegate.R5(tk2.a(adLoader.context, adRequest));
                            } catch (RemoteException remoteException) {
                                e.g.b.c.c.a.R1("Failed to load ad.", remoteException);
                            }
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }



                    }
                };

                // The Facebook load is started only after the full fallback chain is attached to
                // its listener.
                final NativeAdBase.NativeLoadAdConfig loadAdConfig = facebookAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
                facebookAd.loadAd(loadAdConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Gives the anonymous listeners the outer adapter, because inside them "this" refers to
         * the listener itself.
         */
        final VideoAdapter2 getAdapter() {
            return VideoAdapter2.this;
        }
    }

    // Fills the AdMob native ad view with the loaded ad's data
    private void admobnativeAdViews(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Each asset view is registered first so the getter calls below return it. Null assets are
        // hidden, with INVISIBLE keeping their space, while the icon alone uses GONE.
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
            if (((a5) nativeAd).c == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(((a5) nativeAd).c.b);
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // Called last, after every asset view is set and filled, so the ad is attached to a
            // finished view.
            adView.setNativeAd(nativeAd);
        }

    }
