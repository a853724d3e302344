/*
 * Shows the user's profile screen and the user's own videos. The Facebook access-token state
 * decides whether the login panel or the user panel is visible. A dialog sends an edited first and
 * last name to the server and, on success, saves them to SharedPreferences. loadVideos fetches
 * page "1" and builds the grid adapter, and the EndlessScrollListener asks for later pages using
 * the static Page_token, which a response sets to "0" when it has no next page. A video click
 * either plays at once or first shows an interstitial, whose close callback reloads that ad and
 * calls playVideoAt with clickedPosition.
 */
package com.pelrerel.official.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.core.callbacks.OnAdClosed;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.home.Activity_Download;
import com.pelrerel.official.home.Activity_Fvrt;
import com.pelrerel.official.home.Activity_PrivacyPolicy;
import com.pelrerel.official.home.Activity_Settings;
import com.pelrerel.official.home.Activity_TermsOfUse;
import com.pelrerel.official.home.MainActivity;
import com.pelrerel.official.home.PlayerActivity_Status;
import com.pelrerel.official.model.videoget;
import com.pelrerel.official.model.videomodel;
import com.pelrerel.official.retrofit.ApiInterface;

import app.video.core.adapter.VideoAdapter;
import app.video.core.callback.FacebookLoginCallback;
import app.video.core.callback.LoadMoreCallback;
import app.video.core.listener.EndlessScrollListener;
import app.video.core.network.RetrofitClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_UserLogin extends Fragment
{

    /**
     * Receives Facebook login results: onActivityResult forwards every result here, and
     * FacebookLoginCallback is registered against this manager.
     */
    public final CallbackManager callbackManager = new CallbackManagerImpl();
    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public VideoAdapter videoAdapter;
    /**
     * The list the grid shows and the list playVideoAt copies for the player; loadVideos replaces
     * this reference with each fresh response, and the new adapter is built on that same list.
     */
    public ArrayList<videomodel> Videos = new ArrayList<>();
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayout pNoDataTxt;
    public Button btnTop;
    public Toast toast;
    public SharedPreferences preferences;
    /**
     * Read from SharedPreferences in onCreateView, with "" for any missing key; U_Id goes as
     * "u_id" in the name edit, the first-page load and every load-more request.
     */
    public String FirstName,LastName,U_Id,pic;
    public ImageView UserIcon;
    public TextView NameText;
    /**
     * Built anew on each onCreateView; it is not cancelable, so the back button and outside
     * touches leave it open, and only the ok and cancel handlers or onDestroy close it.
     */
    public Dialog Dialog_Edit;
    public RelativeLayout Userinfo,Loginpage;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    public Interstitial appnextInterstitial;

    public InterstitialAd facebookInterstitial;
    public InterstitialAdListener facebookAdListener;

    /**
     * Static, so it is shared by every instance of this fragment. loadVideos sets it to "1", a
     * response replaces it with the next token, "0" (or null) stops further page loads, and
     * playVideoAt hands it to the player.
     */
    public static String Page_token;
    /**
     * Reuses one Toast, so a new message replaces the shown text instead of queuing another toast;
     * the application context keeps it working when the fragment has no activity.
     */
    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(FacebookSdk.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    /**
     * Written by the item click before an ad is shown, then read by each ad's close callback to
     * start the chosen video.
     */
    public int clickedPosition; // Clicked video position

    public videomodel clickedVideo;
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.user_profile, container, false);


        // Reads the values that the login flow and the name edit store in this preferences file.
        preferences = FacebookSdk.getApplicationContext().getSharedPreferences("com.pelrerel.official", Context.MODE_PRIVATE);
        U_Id = preferences.getString("u_id", "");
        FirstName = preferences.getString("firstname", "");
        LastName = preferences.getString("lastname", "");
        pic = preferences.getString("pic", "");


        Loginpage = view.findViewById(R.id.loginpage);
        Userinfo = view.findViewById(R.id.userinfo);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // The user counts as logged in only when a token exists and it is not expired.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

        // Registering FacebookLoginCallback on callbackManager lets a login result forwarded by
        // onActivityResult reach this fragment.
        if (!isLoggedIn){
            Loginpage.setVisibility(View.VISIBLE);
            Userinfo.setVisibility(View.GONE);
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(Fragment_UserLogin.this));
            
        } else {
            Userinfo.setVisibility(View.VISIBLE);
            Loginpage.setVisibility(View.GONE);
        }
        Button tearms = view.findViewById(R.id.tearmsofuse_button);
        Button privacy = view.findViewById(R.id.privacypolicy_button);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the button's other paint flags and adds only the
        // underline.
        tearms.setPaintFlags(tearms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacy.setPaintFlags(privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // startActivity here is the fragment's method, so the intent, though built with the
        // application context, is launched from the host activity.
        tearms.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Context context = FacebookSdk.getApplicationContext();
                Intent intent = new Intent(context, Activity_TermsOfUse.class);
                startActivity(intent);
            }
        });

        privacy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Context context = FacebookSdk.getApplicationContext();
                Intent intent = new Intent(context, Activity_PrivacyPolicy.class);
                startActivity(intent);
            }
        });

        // requireNonNull throws if getActivity() returns null at this point.
        Dialog_Edit = new Dialog(Objects.requireNonNull(getActivity()));
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        Dialog_Edit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Dialog_Edit.setCancelable(false);
        Dialog_Edit.setContentView(R.layout.dialog_useredit);

        final EditText FirstName_Txt = Dialog_Edit.findViewById(R.id.firstname_txt);
        final EditText LastName_Txt = Dialog_Edit.findViewById(R.id.lastname_txt);
        // The fields are filled once, when the view is created, from the names read out of
        // preferences.
        FirstName_Txt.setText(FirstName);
        LastName_Txt.setText(LastName);
        TextView ok = Dialog_Edit.findViewById(R.id.ok_btn);


        LinearLayout llFbButton = view.findViewById(R.id.llFbButton);
        // Starts a login asking for public_profile and email. The result comes back through
        // onActivityResult, and the callback is registered again on the same manager on each
        // click.
        llFbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                LoginManager.getInstance().logInWithReadPermissions((Activity) getActivity(), Arrays.asList("public_profile", "email"));

                LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(Fragment_UserLogin.this));
            }
        });

        ImageView DownloadY = view.findViewById(R.id.download);
        DownloadY.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Context context = FacebookSdk.getApplicationContext();
                Intent intent = new Intent(context, Activity_Download.class);
                startActivity(intent);
            }
        });


        ImageView FavY = view.findViewById(R.id.fvrt);
        FavY.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Context context = FacebookSdk.getApplicationContext();
                Intent intent = new Intent(context, Activity_Fvrt.class);
                startActivity(intent);
            }
        });


        ImageView SettingY = view.findViewById(R.id.setting);
        SettingY.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Context context = FacebookSdk.getApplicationContext();
                Intent intent = new Intent(context, Activity_Settings.class);
                startActivity(intent);
            }
        });

        // Signs out of Facebook and swaps the panels back. The handler leaves u_id and the names
        // in preferences as they are.
        ImageView Logout = view.findViewById(R.id.logout);
        Logout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LoginManager.getInstance().logOut();
                Loginpage.setVisibility(View.VISIBLE);
                Userinfo.setVisibility(View.GONE);

                Context context = FacebookSdk.getApplicationContext();
                Toast.makeText(context, "Logout successfully", Toast.LENGTH_SHORT).show();
            }
        });

        TextView Edit = view.findViewById(R.id.edit_text);
        Edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Dialog_Edit.show();
            }
        });


        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // matches("") is true only for an empty string, so a value such as "  " passes
                // this check and is sent.
                final String firstname = FirstName_Txt.getText().toString();

                if (firstname.matches(""))
                {
                    FirstName_Txt.setError("You did not enter a first name");
                    FirstName_Txt.requestFocus();
                    return;
                }
                final String lastname = LastName_Txt.getText().toString();

                if (lastname.matches(""))
                {
                    LastName_Txt.setError("You did not enter a last name");
                    LastName_Txt.requestFocus();
                    return;
                }
                ApiInterface Interface =
                        RetrofitClient.getClient().create(ApiInterface.class);
                // Form fields for the edit request; the server identifies the user by u_id, which
                // is "" when preferences have no id.
                HashMap<String, String> map = new HashMap<>();
                map.put("u_id", U_Id);
                map.put("firstname", firstname);
                map.put("lastname", lastname);
                String mvideoid = U_Id;

                // Decodes AppData.useredit() as URL-safe Base64 without padding or wrapping; the
                // resulting text is passed as the first argument to Submit.
                byte[] data = Base64.decode(AppData.useredit(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                String text = new String(data);

                Call<Void> videosCall = Interface.Submit(text,map);
                videosCall.enqueue(new Callback<Void>()
                {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response)
                    {
                        try
                        {

                            // Only a successful response saves the names and updates NameText. Any
                            // other status closes the dialog with no message and leaves
                            // preferences unchanged.
                            if (response.isSuccessful())
                            {
                                SharedPreferences.Editor editor = preferences.edit();

                                // below two lines will put values in
                                // sharedpreferences.
                                editor.putString("firstname", firstname);
                                editor.putString("lastname", lastname);
                                // to save our data with key and value.
                                editor.apply();
                                // NameText is assigned later in onCreateView, but this callback
                                // runs only after an ok click, by which time it is set.
                                NameText.setText(firstname + " " + lastname);
                                Context context = FacebookSdk.getApplicationContext();
                                Toast.makeText(context, "Edited successfully", Toast.LENGTH_SHORT).show();
                                Dialog_Edit.dismiss();
                            }
                            else
                            {
                                Dialog_Edit.dismiss();
                            }
                        }
                        catch (Exception e)
                        {
                            // Any exception while applying the result is printed and the dialog
                            // stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t)
                    {
                        // A network failure closes the dialog with no message, so nothing is
                        // saved.
                        Dialog_Edit.dismiss();
                    }
                });
            }
        });

        TextView cancel = Dialog_Edit.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Dialog_Edit.dismiss();
            }
        });


        NameText = view.findViewById(R.id.name_text);
        UserIcon = view.findViewById(R.id.user_icon);



        // With both stored names empty, the label shows a single space.
        NameText.setText(FirstName+" "+LastName);
        RequestOptions options = new RequestOptions().
                placeholder(R.drawable.placeholderuser)
                .error(R.drawable.placeholderuser);
        try{
            // Glide shows placeholderuser while loading and on error; if getContext() is null the
            // exception is caught and the default icon stays.
            Glide.with(getContext()).load(pic).apply(options).into(UserIcon);
        }catch (Exception e){
            e.printStackTrace();
        }


        Context adMobContext = FacebookSdk.getApplicationContext();

        // This ad is not loaded here. Its first load comes from the Facebook listener's onError,
        // and later loads from its own onAdClosed.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(Objects.requireNonNull(adMobContext));
        adMobInterstitial.setAdUnitId(AppData.admobInterstitialId);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                try {
                    // This callback requests a fresh load into adMobInterstitial, so it can be
                    // shown again, then plays the video whose click showed the ad.
                    adMobInterstitial.loadAd(new AdRequest(new AdRequest.Builder()));
                    playVideoAt(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                // Failing AdMob triggers an Appnext load, so startup loads cascade: Facebook
                // first, then AdMob if Facebook fails, then Appnext if AdMob fails.
                appnextInterstitial.loadAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClicked() {

            }
        });


        Context facebookContext = FacebookSdk.getApplicationContext();
        facebookInterstitial = new InterstitialAd(facebookContext, AppData.facebookInterstitialId);

        facebookAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");

                try {
                    // The reload reuses facebookAdListener, so the next dismissal again reloads
                    // the ad and plays the clicked video.
                    facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookAdListener).build());
                    playVideoAt(clickedPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());

                // A Facebook load error starts the AdMob load, the next step of the fallback
                // chain.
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
        // With FALSE, the back button does not close the Appnext ad; its close callback, which
        // starts the video, runs only when the ad is closed another way.
        config.backButtonCanClose = Boolean.FALSE;

        Context appnextContext = FacebookSdk.getApplicationContext();
        appnextInterstitial = new Interstitial(appnextContext, AppData.appnextPlacementId, config);


        // Like the other close callbacks, this reloads the same ad for the next click and then
        // plays the video at clickedPosition.
        appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                try {
                    appnextInterstitial.loadAd();
                    playVideoAt(clickedPosition);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        try {
            // The only ad load started when the view is created; every other load follows from
            // this one's outcome or from an ad closing.
            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(facebookAdListener).build());

        } catch (Exception e) {
            e.printStackTrace();
        }



        recyclerView = view.findViewById(R.id.recyclerview);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        pNoDataTxt = view.findViewById(R.id.novideo);
        btnTop = view.findViewById(R.id.top_move);

        TextView btnRetry = view.findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Retry runs the same first-page load as pull-to-refresh and the initial fetch.
                loadVideos();
            }
        });
        btnTop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        pNoDataTxt.setVisibility(View.GONE);

        // The grid has 5 columns on layouts where checkTablet is true and 3 otherwise.
        if (getResources().getBoolean(R.bool.checkTablet)) {
            layoutManager = new AppData.WrapContentLinearLayoutManager(getContext(), 5);
        } else {
            layoutManager = new AppData.WrapContentLinearLayoutManager(getContext(), 3);
        }
        // Maps adapter view types to column spans: type 0 fills one column and types 1 and 2 fill
        // two. For example, on a 3-column phone grid three type-0 items share a row, while a
        // type-1 item takes two of the three columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int check = -1;
                try {
                    // If getItemViewType throws, check stays -1 and the default branch is used.
                    check = videoAdapter.getItemViewType(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (check) {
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
                // The scroll-to-top button is visible while the user scrolls down and is hidden on
                // an upward scroll or when dy is 0.
                if (dy > 0) {


                    btnTop.setVisibility(View.VISIBLE);
                } else {
                    btnTop.setVisibility(View.GONE);
                }
            }
        });

        EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                // Loads more only while a next page exists. ("0").equalsIgnoreCase(null) returns
                // false without throwing, so the null test after it still runs safely.
                if (!(("0").equalsIgnoreCase(Page_token)) && Page_token!= null) {
                    ApiInterface callYoutubeVideosCall = RetrofitClient.getClient().create(ApiInterface.class);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("u_id", U_Id);
                    map.put("page", Page_token);

                    // Uses the same decoded AppData.getuserportrait() text and the same form
                    // fields as loadVideos, with page set to the stored token.
                    byte[] data = Base64.decode(AppData.getuserportrait(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
                    String text = new String(data);
                    Call<videoget> videosCall = callYoutubeVideosCall.Parameter(text, map);
                    // LoadMoreCallback receives this fragment so it can handle the next page's
                    // response against the fragment's state.
                    videosCall.enqueue(new LoadMoreCallback(Fragment_UserLogin.this));
                }

            }
        };
        recyclerView.addOnScrollListener(scrollListener);


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadVideos();
            }
        });
        // A view recreated with videos already in memory does not fetch again; its new list
        // gets the adapter that holds them.
        if (Videos.isEmpty())
        {
            loadVideos();
        } else
        {
            // Reattaches the adapter kept from the earlier load, so the grid shows the cached list
            // without a request.
            recyclerView.setAdapter(videoAdapter);
        }
        return view;
    }
    @Override
    public void onDestroy() {
        // lifecycle call of the base class
        super.onDestroy();


        if (facebookInterstitial != null) {
            // Releases the Facebook and Appnext ads and closes the edit dialog so it does not
            // outlive the fragment.
            facebookInterstitial.destroy();
        }

        if (appnextInterstitial != null) {
            appnextInterstitial.destroy();
        }
        if (Dialog_Edit != null) {
            Dialog_Edit.dismiss();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to callbackManager, which routes Facebook login results to
        // the registered FacebookLoginCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    public void loadVideos()
    {
        // Pagination restarts at page "1" on every full reload, including pull-to-refresh and
        // retry.
        Page_token = "1";
        try {
            // Clearing the old list and notifying its adapter empties the grid while the new
            // request is pending; any exception, such as a null adapter, is printed and the load
            // goes on.
            if (!Videos.isEmpty()) {
                Videos.clear();
                videoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The spinner stops in every response branch and in onFailure, except when an exception is
        // caught in onResponse.
        swipeRefreshLayout.setRefreshing(true);

        ApiInterface callYoutubeVideosCall =
                RetrofitClient.getClient().create(ApiInterface.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("u_id", U_Id);
        map.put("page", Page_token);

        byte[] data = Base64.decode(AppData.getuserportrait(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        String text = new String(data);

        Call<videoget> videosCall = callYoutubeVideosCall.Parameter(text, map);
        videosCall.enqueue(new Callback<videoget>()
        {
            @Override
            public void onResponse(Call<videoget> call, Response<videoget> response)
            {
                try {
                    if (response.body() != null) {
                        videoget responseModel = response.body();

                        // success is compared as text, ignoring case, so "TRUE" also counts. A
                        // null nextPageToken becomes "0", which makes the scroll listener stop.
                        // For example, a one-page response with no token leaves Page_token at "0".
                        if ("true".equalsIgnoreCase(responseModel.success)) {
                            String nextPageToken = responseModel.nextPageToken;
                            Page_token = (nextPageToken == null) ? "0" : nextPageToken;

                            // The response's items become the shared list, and a new adapter and
                            // click handler are built on it each time.
                            Videos = responseModel.items;

                            videoAdapter = new VideoAdapter(getContext(), Videos, new VideoAdapter.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(videomodel item, int position)
                                {

                                    try
                                    {
                                        // Items of view type 1 do nothing on click; if this lookup
                                        // throws, the click is handled as a normal video click.
                                        if (Videos.get(position).getViewtype() == 1)
                                        {
                                            return;
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                    clickedPosition = position;
                                    clickedVideo = item;
                                    // AppData.adClickCount counts video clicks across the app. An
                                    // interstitial is tried only once the count exceeds adClickLimit.
                                    // The count resets to 0 only when an ad is actually shown, so
                                    // while no ad is ready, every later click tries again. For
                                    // example, with adClickLimit = 3, the fourth click is the first
                                    // to try an ad.
                                    ++AppData.adClickCount;
                                    if (AppData.adClickCount > AppData.adClickLimit)
                                    {

                                        // Providers are tried in a fixed order: adMobInterstitial,
                                        // then appnextInterstitial, then facebookInterstitial.
                                        // When one of them shows, the video is not started in this
                                        // handler, and clickedPosition and clickedVideo keep the
                                        // choice for the ad's close callback, which starts it.
                                        if (adMobInterstitial.isLoaded())
                                        {
                                            AppData.adClickCount = 0;
                                            adMobInterstitial.show();


                                        } else if (appnextInterstitial.isAdLoaded() && appnextInterstitial != null)
                                        {

                                            AppData.adClickCount = 0;
                                            appnextInterstitial.showAd();

                                        } else if (facebookInterstitial.isAdLoaded())
                                        {
                                            AppData.adClickCount = 0;
                                            facebookInterstitial.show();

                                        } else
                                        {

                                            try
                                            {
                                                // With no ad loaded, the video plays at once. The
                                                // count is not reset, so the next click tries an ad
                                                // again.
                                                videomodel video = clickedVideo;
                                                playVideoAt(clickedPosition);
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }

                                        }
                                    } else
                                    {
                                        // Below the limit, the video plays straight from the
                                        // clicked position with no ad attempt.
                                        try
                                        {
                                            playVideoAt(position);

                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }

                                    }
                                }

                            });
                            // Attaching the new adapter shows the freshly loaded first page and
                            // hides the no-video view.
                            recyclerView.setAdapter(videoAdapter);
                            swipeRefreshLayout.setRefreshing(false);
                            pNoDataTxt.setVisibility(View.GONE);
                        } else
                        {
                            // A response whose success is not "true", or one with a null body,
                            // shows the no-video view with its retry button.
                            swipeRefreshLayout.setRefreshing(false);
                            pNoDataTxt.setVisibility(View.VISIBLE);

                        }
                    } else
                    {
                        swipeRefreshLayout.setRefreshing(false);
                        pNoDataTxt.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<videoget> call, Throwable t)
            {
                // A failed request also shows the no-video view, so retry can start loadVideos
                // again.
                swipeRefreshLayout.setRefreshing(false);
                pNoDataTxt.setVisibility(View.VISIBLE);
                t.printStackTrace();
            }
        });
    }

    /**
     * Starts PlayerActivity_Status at the given index of Videos. Any exception, such as a null
     * context after the fragment detaches, is caught and no player opens.
     */
    public final void playVideoAt(int mVideoIndex) {

        try {

            Context activity = getContext();
            Intent YouTubePlayer = new Intent(activity, PlayerActivity_Status.class);

            YouTubePlayer.putExtra("position",mVideoIndex);
            // The player gets the current page token, which is "0" when the last page has already
            // been loaded.
            YouTubePlayer.putExtra("TokenNextPage",Page_token);
            YouTubePlayer.putExtra("type","latest");
            YouTubePlayer.putExtra("format", "p");
            // The player reads the shared MainActivity.videoList. It is refilled from Videos so that
            // the position passed below indexes the same items shown here.
            MainActivity.videoList.clear();
            MainActivity.videoList.addAll(Videos);
            startActivity(YouTubePlayer);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
