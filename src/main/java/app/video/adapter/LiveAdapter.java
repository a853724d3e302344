/*
 * Binds a list of livemodel entries into a RecyclerView as three kinds of rows: live rooms, native
 * ad slots that load an ad in their holder with an Appnext ad as fallback, and a house ad fetched
 * over Retrofit. getItemViewType turns each entry into a code from 0 to 3, and onCreateViewHolder
 * and onBindViewHolder both switch on that code, so the three methods must stay in step. A room
 * click casts listener to Fragment_Live.LiveItemListener, stores the chosen room on that fragment,
 * then shows the first loaded interstitial or calls openPlayer. The first house ad that arrives is
 * kept in the ad field and reused by later type-2 rows.
 */
package app.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;
import com.appnext.nativeads.NativeAd;
import com.appnext.nativeads.NativeAdListener;
import com.appnext.nativeads.NativeAdRequest;
import com.appnext.nativeads.NativeAdView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.common.internal.Preconditions;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.fragment.Fragment_Live;
import com.pelrerel.official.model.adsget;
import com.pelrerel.official.model.livemodel;
import com.pelrerel.official.retrofit.ApiInterface;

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

import app.video.core.network.RetrofitClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Row codes: 0 is a room, 1 a native ad slot, 2 the house ad, 3 an entry that could not be read.
 */
public class LiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Declared as the marker interface, but the room click handler always casts it to
     * Fragment_Live.LiveItemListener.
     */
    public final LiveListener listener;
    /**
     * Null until the first house-ad response with a body; after that every type-2 bind reuses it.
     * Click handlers read this field when clicked, not when bound.
     */
    public adsget ad;
    /**
     * Positions index straight into this list; the click handler also reads the fragment's
     * videoList at the same position, so the two are expected to line up.
     */
    public final List<livemodel> lives;
    public final Context context;



    /**
     * The context is used for Glide, the native ad loaders and starting the house ad's activity.
     */
    public LiveAdapter(Context context, List<livemodel> lives, LiveListener listener) {
        this.context = context;
        this.lives = lives;
        this.listener=listener;

    }

    /**
     * No null guard, unlike TagsAdapter, so lives must not be null.
     */
    public int getItemCount() {
        return lives.size();
    }
    @Override
    public int getItemViewType(int position) {
        // A position outside the list throws inside the try, is printed, and leaves livemodel
        // null.
        livemodel livemodel = null;
        try {
            livemodel = lives.get(position);
        }catch (Exception e){e.printStackTrace();}
        if(livemodel == null){
            // Null entries and unreadable positions get code 3, which has no layout.
            return 3;
        }else if(livemodel.getViewtype() == 1){
            return 1;
        }else if(livemodel.getViewtype() == 2){
            return 2;
        }
        // Any other viewtype, such as 0 or 5, is treated as a room.
        return 0;



    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Type 1 and type 3 rows match neither branch below: native ad slots load in their
        // holder's constructor, and empty rows have nothing to bind.
        int holderId = getItemViewType(position);

        if (holderId == 0) {
            try {
                // If the holder is not a LiveViewHolder, the cast throws and the catch below
                // prints it, leaving the row unbound.
                final LiveViewHolder livdeViewHolder = (LiveViewHolder) holder;
                final livemodel live = lives.get(position);

                livdeViewHolder.county.setText(live.getTitle());

                // The room number is the 1-based position: position 0 shows "Room no. 1".
                livdeViewHolder.room.setText("Room no. "+(position+1));
                // nextInt(10501) returns 0 to 10500, so the count runs from 500 to 11000; it is
                // redrawn on every bind, so a row scrolled back into view shows a new number.
                int rnd = new Random().nextInt(10501) + 500;
                livdeViewHolder.online.setText(rnd+" Online");

                // position and live are captured at bind time, so the click acts on the row as it
                // was bound.
                livdeViewHolder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast is outside the try, so a listener of any other type throws from
                        // onClick.
                        Fragment_Live.LiveItemListener liveListener = (Fragment_Live.LiveItemListener) listener;
                        try {
                            // native ad rows do not open a room
                            if (liveListener.fragment.videoList.get(position).getViewtype() == 1) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The chosen room, its position and URL are stored on the fragment before
                        // any interstitial is shown, so the fragment holds them whichever path
                        // runs next.
                        Fragment_Live fragment = liveListener.fragment;
                        fragment.itemPosition = position;
                        fragment.currentVideo = live;
                        fragment.videoUrl = live.getVid_url();
                        // show the first loaded interstitial, otherwise open the room directly
                        if (liveListener.fragment.facebookInterstitial.isAdLoaded()) {
                            // Each interstitial path resets the shared click counter; opening the
                            // room directly leaves it alone.
                            AppData.adClickCount = 0;
                            liveListener.fragment.facebookInterstitial.show();
                        } else if (liveListener.fragment.adMobInterstitial.isLoaded()) {
                            AppData.adClickCount = 0;
                            liveListener.fragment.adMobInterstitial.show();
                        } else {
                            // Only reached when neither of the first two interstitials is loaded.
                            if (liveListener.fragment.appnextInterstitial.isAdLoaded()) {
                                Interstitial appnextInterstitial = liveListener.fragment.appnextInterstitial;
                                if (appnextInterstitial != null) {
                                    AppData.adClickCount = 0;
                                    appnextInterstitial.showAd();
                                    // Returning skips openPlayer, so after an Appnext ad the room
                                    // is not opened from here.
                                    return;
                                }
                            }
                            try {
                                Fragment_Live liveFragment = liveListener.fragment;
                                livemodel selectedLive = liveFragment.currentVideo;
                                // Failures inside openPlayer are printed and do not reach the
                                // RecyclerView.
                                liveFragment.openPlayer();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


            }catch (Exception e)
            {
                // Catches failures anywhere in binding a room row; views set before the failure
                // keep their new values.
                e.printStackTrace();
            }
        }
        // A separate if rather than else-if; holderId has one value, so at most one branch runs.
        if (holderId == 2) {
            final AdViewHolder nativeHolder = (AdViewHolder) holder;

            // Cached path: the stored house ad fills the row without a network request.
            if (ad != null) {
                nativeHolder.adTitle.setText(ad.adtitle);
                nativeHolder.adDescription.setText(ad.addes);
                nativeHolder.installButton.setText(ad.adstype);
                try {
                    // A Glide failure is printed; the text fields are already set and stay
                    // visible.
                    Glide.with(context).load(ad.adsicon).into(nativeHolder.adIcon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nativeHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The URL is read from ad when clicked, so a replaced ad changes where an
                        // older row leads.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.adsurl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                });
            } else {
                // The row stays hidden until a response with a body arrives; a null body or a
                // failure leaves it hidden.
                nativeHolder.clickArea.setVisibility(View.GONE);
                ApiInterface api = RetrofitClient.getClient().create(ApiInterface.class);
                // flags 11 = URL_SAFE | NO_WRAP | NO_PADDING
                byte[] b = Base64.decode(AppData.myads(), 11);
                // The decoded bytes become the request argument using the platform default
                // charset.
                Call<adsget> call = api.Myads(new String(b));
                // The call is asynchronous, and each bind while ad is still null starts its own
                // request.
                call.enqueue(new Callback<adsget>() {
                    public void onResponse(Call<adsget> call, Response<adsget> response) {
                        try {
                            if (response.body() != null) {
                                nativeHolder.clickArea.setVisibility(View.VISIBLE);
                                // Storing the body makes later binds take the cached path above
                                // and skip the network.
                                ad = response.body();
                                nativeHolder.adTitle.setText(ad.adtitle);
                                nativeHolder.adDescription.setText(ad.addes);
                                nativeHolder.installButton.setText(ad.adstype);
                                try {
                                    Glide.with(context).load(ad.adsicon).into(nativeHolder.adIcon);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                nativeHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {

                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.adsurl));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                    }
                                });
                            } else {
                                // An empty body hides the row and leaves ad null, so the next bind
                                // requests again.
                                nativeHolder.clickArea.setVisibility(View.GONE);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }

                    // A failed request also leaves ad null, so the next type-2 bind retries.
                    public void onFailure(Call<adsget> call, Throwable t) {
                        t.printStackTrace();
                        nativeHolder.clickArea.setVisibility(View.GONE);
                    }
                });
            }
        }
    }


    /**
     * Only types 0 to 2 have layouts; type 3, a null entry, gets an empty row.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Each branch must match a code returned by getItemViewType; a code with no branch falls
        // to the empty row.
        if (viewType == 0) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live, parent, false);
            viewHolder = new LiveViewHolder(layoutView);
        }else  if (viewType == 1) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_layer, parent, false);
            viewHolder = new NativeAdViewHolder(layoutView);
        }else  if (viewType == 2) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.videoadapter_myads, parent, false);
            viewHolder = new AdViewHolder(layoutView);
        }else {
            // An anonymous subclass is used because RecyclerView.ViewHolder is abstract; the bare
            // View gives type 3 rows no content.
            viewHolder = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }

        return viewHolder;
    }
    /**
     * Inner class so it can reach the adapter's context. The whole ad request starts in the
     * constructor, so a load happens once per created holder, not per bind, and a recycled holder
     * keeps showing what it loaded.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        /**
         * Receives the ad view when the primary ad or the Appnext fallback loads.
         */
        public RelativeLayout container;

        /**
         * The most recent primary ad; a newer one destroys it before taking its place.
         */
        public UnifiedNativeAd nativeAd;

        public NativeAdViewHolder(View v) {
            super(v);
            try {

                container = v.findViewById(R.id.native_plain);
                try {

                    // Throws on a null context; the catch at the end of the constructor prints it
                    // and the row stays empty.
                    Preconditions.checkNotNull(context, "context cannot be null");
                    el2 clientFactory = pl2.j.b;
                    ta adapterCreator = new ta();
                    // The request is assembled on builderDelegate for the ad unit in
                    // AppData.admobNativeId; the calls that follow add the listener, the options
                    // and the failure handler before the loader is built.
                    dm2 builderDelegate = (dm2) new kl2(clientFactory, context, AppData.admobNativeId, adapterCreator).b(context, false);
                    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                            // Destroying the previous ad frees it before the reference is
                            // replaced.
                            if (NativeAdViewHolder.this.nativeAd != null) {
                                NativeAdViewHolder.this.nativeAd.destroy();
                            }
                            NativeAdViewHolder.this.nativeAd = nativeAd;


                            // A fresh ad view is inflated for every load, with no parent.
                            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_native_admob, null);
                            // Registering each asset view lets the getters below return it for
                            // filling.
                            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                            adView.setBodyView(adView.findViewById(R.id.ad_body));
                            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                            adView.setPriceView(adView.findViewById(R.id.ad_price));
                            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                            adView.setStoreView(adView.findViewById(R.id.ad_store));
                            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


                            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                            // INVISIBLE keeps the asset's space in the layout.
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
                            a5 loadedAd = (a5) nativeAd;
                            if (loadedAd.c == null) {
                                // GONE collapses a missing icon's space, unlike the other assets.
                                adView.getIconView().setVisibility(View.GONE);
                            } else {
                                ((ImageView) adView.getIconView()).setImageDrawable(loadedAd.c.b);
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
                            // Called after every asset view is filled and registered.
                            adView.setNativeAd(nativeAd);
                            if (adView.getParent() != null) {
                                ((ViewGroup) adView.getParent()).removeView(adView);
                            }
                            // Appended to the container; earlier children are not removed here.
                            container.addView(adView);
                        }
                    };
                    try {
                        // The load listener is attached first; a RemoteException is logged and the
                        // rest of the setup still runs.
                        builderDelegate.T5(new i5(nativeAdListener));
                    } catch (RemoteException remoteException) {
                        e.g.b.c.c.a.V1("Failed to add google native ad listener", remoteException);
                    }

                    VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                    // Video ads in this slot start muted.
                    videoOptionsBuilder.startMuted = true;
                    VideoOptions videoOptions = videoOptionsBuilder.build();
                    NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
                    optionsBuilder.videoOptions = videoOptions;
                    NativeAdOptions nativeAdOptions = optionsBuilder.build();
                    try {
                        // Options failures are logged and the request goes on with the defaults.
                        builderDelegate.S2(new o2(nativeAdOptions));
                    } catch (RemoteException remoteException) {
                        e.g.b.c.c.a.V1("Failed to specify native ad options", remoteException);
                    }
                    // when the first native ad fails, load an Appnext native ad instead
                    AdListener adListener = new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {

                            // Built inside the failure callback, so each onAdFailedToLoad call
                            // starts one fallback load in place of the failed one.
                            final NativeAd nativeAd = new NativeAd(LiveAdapter.this.context, AppData.appnextPlacementId);
                            nativeAd.setPrivacyPolicyColor(0);
                            nativeAd.setAdListener(new NativeAdListener() {
                                @Override
                                public void onAdLoaded(final NativeAd ad, AppnextAdCreativeType creativeType) {
                                    super.onAdLoaded(ad, creativeType);

                                    // Inflated with no parent, like the primary ad view.
                                    @SuppressLint("InflateParams") RelativeLayout inflatedAd = (RelativeLayout) LayoutInflater.from(LiveAdapter.this.context).inflate(R.layout.ad_native_appnext, null);

                                    if (inflatedAd.getParent() != null) {
                                        ((ViewGroup) inflatedAd.getParent()).removeView(inflatedAd);
                                    }

                                    NativeAdView nADView = inflatedAd.findViewById(R.id.na_view);
                                    ImageView icon = inflatedAd.findViewById(R.id.na_icon);
                                    TextView title = inflatedAd.findViewById(R.id.na_title);
                                    com.appnext.nativeads.MediaView mediaView = inflatedAd.findViewById(R.id.na_media);

                                    // Appnext video plays muted and starts on its own.
                                    mediaView.setMute(true);
                                    mediaView.setAutoPLay(true);
                                    Button btnInstall = inflatedAd.findViewById(R.id.install);
                                    TextView rating = inflatedAd.findViewById(R.id.rating);
                                    TextView description = inflatedAd.findViewById(R.id.description);

                                    ArrayList<View> views = new ArrayList<>();
                                    views.add(btnInstall);
                                    views.add(mediaView);
                                    // The icon image is downloaded by the Appnext ad itself into
                                    // the icon view.
                                    nativeAd.downloadAndDisplayImage(context, icon, nativeAd.getIconURL());
                                    title.setText(nativeAd.getAdTitle());
                                    nativeAd.setMediaView(mediaView);
                                    rating.setText(nativeAd.getStoreRating());
                                    description.setText(nativeAd.getAdDescription());
                                    // Clicks are registered on the whole NativeAdView.
                                    nativeAd.registerClickableViews(nADView);
                                    nativeAd.setNativeAdView(nADView);
                                    // The fallback ad is added to the same container the primary
                                    // ad would use.
                                    container.addView(inflatedAd);
                                }

                                @Override
                                public void adImpression(NativeAd ad) {
                                    super.adImpression(ad);
                                }

                                @Override
                                public void onAdClicked(NativeAd ad) {
                                    super.onAdClicked(ad);
                                }

                                @Override
                                public void onError(NativeAd ad, AppnextError error) {
                                    super.onError(ad, error);
                                }
                            });
                            NativeAdRequest nativeAdRequest = new NativeAdRequest();
                            // The fallback request asks for static caching only, any creative
                            // type, and short, low-quality video.
                            nativeAdRequest.setCachingPolicy(NativeAdRequest.CachingPolicy.STATIC_ONLY);
                            nativeAdRequest.setCreativeType(NativeAdRequest.CreativeType.ALL);
                            nativeAdRequest.setVideoLength(NativeAdRequest.VideoLength.SHORT);
                            nativeAdRequest.setVideoQuality(NativeAdRequest.VideoQuality.LOW);
                            // Starts the fallback load; onAdLoaded above fills the container when
                            // it succeeds.
                            nativeAd.loadAd(nativeAdRequest);
                        }
                    };
                    try {
                        // Attaching adListener routes primary load failures to the Appnext
                        // fallback.
                        builderDelegate.i5(new lk2(adListener));
                    } catch (RemoteException remoteException) {
                        e.g.b.c.c.a.V1("Failed to set AdListener.", remoteException);
                    }
                    AdLoader adLoader;
                    try {
                        // If building fails, adLoader stays null and the load call below throws
                        // NullPointerException, which the outer catch prints.
                        adLoader = new AdLoader(context, builderDelegate.e6());
                    } catch (RemoteException remoteException) {
                        e.g.b.c.c.a.R1("Failed to build AdLoader.", remoteException);
                        adLoader = null;
                    }
                    ao2 requestParams = new ao2();

                    requestParams.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                    xn2 adRequest = new xn2(requestParams);
                    try {
                        // Starts the primary load; results arrive through the listeners set above.
                        adLoader.delegate.R5(tk2.a(adLoader.context, adRequest));
                    } catch (RemoteException remoteException) {
                        e.g.b.c.c.a.R1("Failed to load ad.", remoteException);
                    }

                } catch (Exception e) {
                    // Any setup failure is printed and leaves the slot without an ad.
                    e.printStackTrace();
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }

    }
    /**
     * Static holder for the item_live layout; its click listener is set on each bind.
     */
    public static class LiveViewHolder extends RecyclerView.ViewHolder {
        /**
         * county shows the room title, room its number and online the random count.
         */
        public TextView county,room,online;
        public CardView card;

        public LiveViewHolder(View itemView) {
            super(itemView);

            card =  itemView.findViewById(R.id.Video_Click);
            county=  itemView.findViewById(R.id.county);
            room=  itemView.findViewById(R.id.room);
            online=  itemView.findViewById(R.id.online);

        }
    }


    /**
     * Holder for the house ad row; clickArea is the part shown, hidden and given the click
     * listener.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public TextView adTitle;
        public TextView adDescription;
        public TextView installButton;
        public ImageView adIcon;
        public RelativeLayout clickArea;


        public AdViewHolder(View itemView) {
            super(itemView);


            adTitle = itemView.findViewById(R.id.adtitle);
            adDescription = itemView.findViewById(R.id.addes);
            installButton = itemView.findViewById(R.id.btn_install);
            RelativeLayout btnbg = itemView.findViewById(R.id.btnbg);
            adIcon = itemView.findViewById(R.id.adicon);
            clickArea = itemView.findViewById(R.id.ads_Click);
        }
    }


    /**
     * Marker type; the click handler casts it to Fragment_Live.LiveItemListener to reach the
     * fragment, so any other implementation throws ClassCastException on click.
     */
    public interface LiveListener {

    }
}
