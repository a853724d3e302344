/*
 * MainActivity runs a one-layout screen with five content panes (home, explore, user, status,
 * live). A bottom tab bar and two top tab texts switch between the panes: each click handler sets
 * pane visibility, recolors icons and labels, and calls Jzvd.releaseAllVideos(). onCreate also
 * loads the tag list from SharedPreferences or from a raw resource into tagsList, and joins the
 * selected tags into the static AppData.selectedTags. A dialog lets the user edit the tags; its
 * Done button writes tagsList back and starts a new MainActivity. onCreate then sends the native
 * ad request, initializes Mobile Ads, shows a rating dialog, and shows a dialog when neither Wi-Fi
 * nor mobile data is connected.
 */
package com.pelrerel.official.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.AccessToken;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.model.tagsmodel;
import com.pelrerel.official.model.videomodel;
import com.pelrerel.official.retrofit.ApiInterface;
import com.pelrerel.official.whatsappsaver.activity.MainSaver;

import app.video.adapter.TagsAdapter;
import app.video.main.callback.NativeAdsCallback;
import app.video.core.network.RetrofitClient;

import cn.jzvd.Jzvd;


import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so a single list is shared by every MainActivity instance and lives as long as the
     * process, not as long as this activity.
     */
    public static ArrayList<videomodel> videoList = new ArrayList<>();
    /**
     * Set by the first back press and cleared by the delayed Runnable; onBackPressed is the only
     * reader.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onBackPressed()
    {
        // A second back press within 2000 ms of the first calls super.onBackPressed() instead of
        // showing the toast again; the flag is set before the toast so a fast second press already
        // sees it.
        if (backPressedOnce)
        {
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;
        Toast.makeText(this,
                getResources().getString(R.string.pleaseclickbackagaintoexit),
                Toast.LENGTH_SHORT).show();

        // A Handler built with no Looper binds to the calling thread's looper. Here that is the
        // main thread, so the reset runs on the same thread as onBackPressed and the flag needs no
        // synchronization.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                backPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * View references filled once in onCreate and then read by the click handlers; each is null
     * until onCreate has run.
     */
    public LinearLayout topTabBar, bottomBar;
    public TextView forYouText, statusText,homeText, exploreText, favoriteText, userText;
    public RelativeLayout lineNew, topShadow;
    public ImageView categoryButton, shareButton, homeIcon, exploreIcon, favoriteIcon, userIcon;
    /**
     * Built once in onCreate and reused: the category button shows it and Done dismisses it.
     */
    public Dialog tagsDialog;
    /**
     * Replaced in onCreate by the Gson parse result, which can be null; the category button checks
     * for null before showing the dialog.
     */
    public ArrayList<tagsmodel> tagsList = new ArrayList<>();
    public RecyclerView languageRecycler;
    public TagsAdapter tagsAdapter;
    /**
     * Declared as GridLayoutManager, so AppData.WrapContentLinearLayoutManager must be a
     * GridLayoutManager subclass for the assignment in onCreate to compile.
     */
    public GridLayoutManager gridLayoutManager;

    /**
     * Each pane switch, and onCreate itself, leaves exactly one of these five visible and sets the
     * other four to GONE.
     */
    public View homeView, exploreView, userView, statusView, liveView;
    /**
     * Four of these switch panes; uploadTab instead starts another activity and leaves the panes
     * as they are.
     */
    public RelativeLayout  homeTab, exploreTab,statusTab, userTab, uploadTab;
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Every id looked up below must exist in this layout. findViewById returns null for a
        // missing id, and the first method call on that view then throws a NullPointerException.
        setContentView(R.layout.fragment_main_portrait);

        // Runtime permissions exist from API 23 (M); below that the manifest grants them at
        // install. Request code 2 is also used by the share button's request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Only the write permission is checked, but read and write are requested together
                // in one system prompt.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            }
        }
        categoryButton = (ImageView)findViewById(R.id.click_category);
        shareButton = (ImageView)findViewById(R.id.click_share);
        forYouText = (TextView)findViewById(R.id.foryou);
        statusText = (TextView)findViewById(R.id.status);
        lineNew = (RelativeLayout) findViewById(R.id.linenew);
        topTabBar = (LinearLayout)findViewById(R.id.toptabbar);
        // Home is the starting pane, so the top tab bar and its buttons start out visible.
        topTabBar.setVisibility(View.VISIBLE);
        bottomBar = (LinearLayout)findViewById(R.id.bottomBar);
        homeView = findViewById(R.id.p_home);
        exploreView = findViewById(R.id.p_explore);
        userView = findViewById(R.id.p_user);
        statusView = findViewById(R.id.p_status);
        liveView = findViewById(R.id.p_live);
        homeTab= (RelativeLayout)findViewById(R.id.click_home);
        exploreTab= (RelativeLayout)findViewById(R.id.click_explore);
        statusTab= (RelativeLayout)findViewById(R.id.click_status);
        userTab= (RelativeLayout)findViewById(R.id.click_user);
        uploadTab= (RelativeLayout)findViewById(R.id.click_upload);
        homeIcon = (ImageView)findViewById(R.id.img_home);
        exploreIcon = (ImageView)findViewById(R.id.img_explore);
        favoriteIcon = (ImageView)findViewById(R.id.img_fvrt);
        userIcon = (ImageView)findViewById(R.id.img_user);
        homeText = (TextView)findViewById(R.id.txt_home);
        exploreText = (TextView)findViewById(R.id.txt_explore);
        favoriteText = (TextView)findViewById(R.id.txt_fvrt);
        userText = (TextView)findViewById(R.id.txt_user);
        topShadow = (RelativeLayout) findViewById(R.id.topshadow);

        topTabBar = (LinearLayout)findViewById(R.id.toptabbar);
        topTabBar.setVisibility(View.VISIBLE);
        topShadow.setVisibility(View.VISIBLE);
        categoryButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);

        // Home and the status tab use a black bottom bar with white icons. Explore and user use a
        // white bar, with the active tab's icon and label in black.
        bottomBar.setBackgroundColor(getResources().getColor(R.color.black));

        // Context.getDrawable was added in API 21 (Lollipop); older releases fall back to
        // Resources.getDrawable. Each icon assignment in this class repeats this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            homeIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.homewhite));
        } else {
            homeIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.homewhite));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            exploreIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.explorewhite));
        } else {
            exploreIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.explorewhite));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            favoriteIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.fvrtgray));
        } else {
            favoriteIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.fvrtgray));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            userIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.userwhite));
        } else {
            userIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.userwhite));
        }

        // The active tab's label is white and the inactive ones lightwhite; each tab handler
        // repeats this pattern for its own tab.
        homeText.setTextColor(getResources().getColor(R.color.white));
        exploreText.setTextColor(getResources().getColor(R.color.lightwhite));
        favoriteText.setTextColor(getResources().getColor(R.color.lightwhite));
        userText.setTextColor(getResources().getColor(R.color.lightwhite));

        // The initial pane set matches what a homeTab click produces.
        homeView.setVisibility(View.VISIBLE);
        exploreView.setVisibility(View.GONE);
        userView.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        liveView.setVisibility(View.GONE);

        // Here the divider color comes from a color resource; the tab handlers set the same
        // divider from hex strings instead.
        lineNew.setBackgroundColor(getResources().getColor(R.color.lightblack));

        // Shows the home pane and recolors only the two top labels. Unlike homeTab, it leaves the
        // bottom icons, bottom bar color and top bar visibility unchanged.
        forYouText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                forYouText.setTextColor(getResources().getColor(R.color.white));
                statusText.setTextColor(getResources().getColor(R.color.lightwhite));


                homeView.setVisibility(View.VISIBLE);
                exploreView.setVisibility(View.GONE);
                userView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                liveView.setVisibility(View.GONE);


                // Stops and releases any active Jzvd player, so a video in a pane that is now
                // hidden does not keep playing. Every pane switch ends with this call.
                Jzvd.releaseAllVideos();
            }
        });
        // Shows the p_status pane, which differs from the p_live pane that the bottom statusTab
        // shows.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                forYouText.setTextColor(getResources().getColor(R.color.lightwhite));
                statusText.setTextColor(getResources().getColor(R.color.white));


                homeView.setVisibility(View.GONE);
                exploreView.setVisibility(View.GONE);
                userView.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                liveView.setVisibility(View.GONE);




                Jzvd.releaseAllVideos();
            }
        });

        // Restores the full home state: top bar, shadow, category and share buttons, dark bottom
        // bar and white icons.
        homeTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {

                topShadow.setVisibility(View.VISIBLE);
                topTabBar.setVisibility(View.VISIBLE);
                categoryButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);


                topTabBar.setVisibility(View.VISIBLE);

                bottomBar.setBackgroundColor(getResources().getColor(R.color.black));

                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        homeIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.homewhite));
                    } else {
                        homeIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.homewhite));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        exploreIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.explorewhite));
                    } else {
                        exploreIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.explorewhite));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        favoriteIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.fvrtgray));
                    } else {
                        favoriteIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.fvrtgray));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        userIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.userwhite));
                    } else {
                        userIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.userwhite));
                    }

                    homeText.setTextColor(getResources().getColor(R.color.white));
                    exploreText.setTextColor(getResources().getColor(R.color.lightwhite));
                    favoriteText.setTextColor(getResources().getColor(R.color.lightwhite));
                    userText.setTextColor(getResources().getColor(R.color.lightwhite));

                    homeView.setVisibility(View.VISIBLE);
                    exploreView.setVisibility(View.GONE);
                    userView.setVisibility(View.GONE);


                    // Color.parseColor throws IllegalArgumentException for a malformed string, so
                    // any edit must keep the "#RRGGBB" form.
                    lineNew.setBackgroundColor(Color.parseColor("#121212"));


                    homeView.setVisibility(View.VISIBLE);
                    exploreView.setVisibility(View.GONE);
                    userView.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    liveView.setVisibility(View.GONE);



                    Jzvd.releaseAllVideos();

                }
            }
        });
        // Explore hides the whole top area and switches the bottom bar to its light style.
        exploreTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {

                topTabBar.setVisibility(View.GONE);
                topShadow.setVisibility(View.GONE);
                categoryButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);


                bottomBar.setBackgroundColor(getResources().getColor(R.color.white));

                {
                    // The inactive home icon switches to its border variant and the active explore
                    // icon to black, to stay visible on the white bar.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        homeIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.homeborder));
                    } else {
                        homeIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.homeborder));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        exploreIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.exploreblack));
                    } else {
                        exploreIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.exploreblack));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        favoriteIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.fvrtgray));
                    } else {
                        favoriteIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.fvrtgray));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        userIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.userwhite));
                    } else {
                        userIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.userwhite));
                    }

                    homeText.setTextColor(getResources().getColor(R.color.lightwhite));
                    exploreText.setTextColor(getResources().getColor(R.color.black));
                    favoriteText.setTextColor(getResources().getColor(R.color.lightwhite));
                    userText.setTextColor(getResources().getColor(R.color.lightwhite));


                    homeView.setVisibility(View.GONE);
                    exploreView.setVisibility(View.VISIBLE);
                    userView.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    liveView.setVisibility(View.GONE);


                    // A light divider to match the white bottom bar; home and the status tab use
                    // the dark "#121212".
                    lineNew.setBackgroundColor(Color.parseColor("#EDEDED"));

                    Jzvd.releaseAllVideos();

                }
            }
        });

        // Shows the p_live pane rather than p_status, and highlights the favorite icon and label,
        // not a status label.
        statusTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onClick(View v) {


                // Like explore and user, this tab hides the top tab bar, shadow and both top
                // buttons.
                topTabBar.setVisibility(View.GONE);
                topShadow.setVisibility(View.GONE);
                categoryButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);


                bottomBar.setBackgroundColor(getResources().getColor(R.color.black));

                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        homeIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.homeborder));
                    } else {
                        homeIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.homeborder));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        exploreIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.explorewhite));
                    } else {
                        exploreIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.explorewhite));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The fvrtwhite icon marks this tab as active on the black bar; every
                        // other handler sets fvrtgray.
                        favoriteIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.fvrtwhite));
                    } else {
                        favoriteIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.fvrtwhite));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        userIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.userwhite));
                    } else {
                        userIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.userwhite));
                    }

                    homeText.setTextColor(getResources().getColor(R.color.lightwhite));
                    exploreText.setTextColor(getResources().getColor(R.color.lightwhite));
                    favoriteText.setTextColor(getResources().getColor(R.color.white));
                    userText.setTextColor(getResources().getColor(R.color.lightwhite));


                    lineNew.setBackgroundColor(Color.parseColor("#121212"));


                    homeView.setVisibility(View.GONE);
                    exploreView.setVisibility(View.GONE);
                    userView.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    liveView.setVisibility(View.VISIBLE);




                     Jzvd.releaseAllVideos();

                }
            }
        });
        // The user pane uses the light style: white bar, black user icon and black user label.
        userTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                topTabBar.setVisibility(View.GONE);
                topShadow.setVisibility(View.GONE);
                categoryButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);

                bottomBar.setBackgroundColor(getResources().getColor(R.color.white));

                {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        homeIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.homeborder));
                    } else {
                        homeIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.homeborder));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        exploreIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.explorewhite));
                    } else {
                        exploreIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.explorewhite));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        favoriteIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.fvrtgray));
                    } else {
                        favoriteIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.fvrtgray));
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        userIcon.setImageDrawable(getApplicationContext().getDrawable(R.drawable.userblack));
                    } else {
                        userIcon.setImageDrawable(getApplicationContext().getResources().getDrawable(R.drawable.userblack));
                    }

                    homeText.setTextColor(getResources().getColor(R.color.lightwhite));
                    exploreText.setTextColor(getResources().getColor(R.color.lightwhite));
                    favoriteText.setTextColor(getResources().getColor(R.color.lightwhite));
                    userText.setTextColor(getResources().getColor(R.color.black));


                    homeView.setVisibility(View.GONE);
                    exploreView.setVisibility(View.GONE);
                    userView.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    liveView.setVisibility(View.GONE);



                    lineNew.setBackgroundColor(Color.parseColor("#EDEDED"));


                    Jzvd.releaseAllVideos();

                }
            }
        });

        // A null session counts as logged out. login is true only when a session exists and its
        // isExpired() returns false.
        uploadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is released before any activity is started, so a video does not keep
                // playing behind the next screen.
                Jzvd.releaseAllVideos();
                boolean login = false;
                Intent intent;
                AccessToken session = AccessToken.getCurrentAccessToken();
                if (session != null && !session.isExpired()) {
                    login = true;
                }
                // A valid session may upload directly, otherwise the login screen comes first
                if (login) {
                    // Activity_Upload and Activity_UserLoginDetect are used without imports, so
                    // they must be in this package.
                    intent = new Intent(getApplicationContext(), Activity_Upload.class);
                } else {
                    intent = new Intent(getApplicationContext(), Activity_UserLoginDetect.class);
                }
                // Started from the activity context, so the new screen goes on this task's back
                // stack above MainActivity.
                MainActivity.this.startActivity(intent);
            }
        });

        // The dialog and its views are built in onCreate, so they exist before the category button
        // can show the dialog.
        tagsDialog = new Dialog(this);
        tagsDialog.setCancelable(true);

        Window window = tagsDialog.getWindow();
        // ColorDrawable(0) is a fully transparent color, so only the background drawn by
        // dialog_tags shows around the content.
        window.setBackgroundDrawable(new ColorDrawable(0));
        tagsDialog.setContentView(R.layout.dialog_tags);

        // The preferences file is named after the package, and "tagsarray" holds the tag list as
        // JSON. With nothing stored, the list the app ships (res/raw/tags.json, none selected)
        // is taken.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The empty-string default is what sends the code to the raw resource below on first
        // launch.
        String jsonres = sharedPreferences.getString("tagsarray", "");
        if (jsonres.isEmpty()) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty raw file would make next() throw
            // NoSuchElementException.
            jsonres = new Scanner(getResources().openRawResource(R.raw.tags), "UTF-8").useDelimiter("\\A").next();
        }
        // A TypeToken is needed because List<tagsmodel> loses its element type at runtime, and
        // Gson needs it to build tagsmodel objects.
        Type type = new TypeToken<List<tagsmodel>>() {
        }.getType();
        tagsList = gson.fromJson(jsonres, type);

        // Joins the faketext of each selected tag with commas, in list order. For example, if the
        // values "a", "b" and "c" are selected, the first sets "a" and later ones append, giving
        // "a,b,c".
        int selectedcount = 0;
        // If no tag is selected, AppData.selectedTags is not assigned here and keeps whatever
        // value it already had in this process.
        if (tagsList != null) {
            for (int i = 0; i < tagsList.size(); i++) {
                tagsmodel tagsObject = tagsList.get(i);
                if (tagsObject.isSelected()) {
                    selectedcount++;
                    if (selectedcount == 1) {
                        AppData.selectedTags = tagsObject.getFaketext();
                    } else {
                        AppData.selectedTags = AppData.selectedTags + "," + tagsObject.getFaketext();
                    }
                }
            }
        }

        // Null remains only when nothing was ever assigned and no tag is selected; this turns it
        // into an empty string.
        if (AppData.selectedTags == null) {
            AppData.selectedTags = "";
        }

        // The recycler lives inside the dialog's layout, so this lookup must come after
        // tagsDialog.setContentView.
        languageRecycler = tagsDialog.findViewById(R.id.recyclerview_language);
        if (getResources().getBoolean(R.bool.checkTablet)) {
            gridLayoutManager = new AppData.WrapContentLinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL);
        } else {
            gridLayoutManager = new AppData.WrapContentLinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL);
        }
        languageRecycler.setLayoutManager(gridLayoutManager);

        // Done serializes this activity's tagsList field, so a selection change is saved only if
        // it reaches the tagsmodel objects in that list.
        tagsAdapter = new TagsAdapter(getApplicationContext(), tagsList, new TagItemListener());
        languageRecycler.setAdapter(tagsAdapter);

        // If the layout has no view with id done, the NullPointerException is caught and printed,
        // and the dialog then has no Done handler.
        try {
            TextView doneButton = tagsDialog.findViewById(R.id.done);
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        Gson gson = new Gson();
                        // The whole list is stored, selected flags included, so the next onCreate
                        // reads it instead of the raw resource.
                        String jsonString = gson.toJson(tagsList);
                        editor.putString("tagsarray", jsonString);
                        // apply() writes to disk in the background but updates the in-memory
                        // preferences at once, so the MainActivity started below already reads the
                        // new JSON.
                        editor.apply();

                        int selectedcount = 0;
                        // Reset first, so clearing every tag gives an empty string rather than the
                        // previous selection; onCreate does not reset before its own loop.
                        AppData.selectedTags = "";
                        for (int i = 0; i < tagsList.size(); i++) {
                            tagsmodel tagsObject = tagsList.get(i);
                            if (tagsObject.isSelected()) {
                                selectedcount++;
                                if (selectedcount == 1) {
                                    AppData.selectedTags = tagsObject.getFaketext();
                                } else {
                                    AppData.selectedTags = AppData.selectedTags + "," + tagsObject.getFaketext();
                                }
                            }
                        }
                        if (AppData.selectedTags.isEmpty()) {
                            AppData.selectedTags = "";
                        }

                        tagsDialog.dismiss();

                        // A new MainActivity is started so that its onCreate reloads with the
                        // saved tags. This instance is not finished and stays below it in the back
                        // stack.
                        Intent intent = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no tag list, tapping the category button does nothing.
                if (tagsList != null) {
                    tagsDialog.show();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View v) {
                // Stays true below API 23 or when write access is already granted. Otherwise the
                // permission is requested and the saver is not opened, so the user must tap again
                // after granting.
                boolean permission = true;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            permission = false;
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }

                if (permission) {
                    Intent intent = new Intent(getApplicationContext(), MainSaver.class);
                    MainActivity.this.startActivity(intent);

                }

            }
        });

        // A Retrofit proxy for ApiInterface, built from the shared client returned by
        // RetrofitClient.getClient().
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);

        // The native ad endpoint is stored as URL-safe Base64 without padding
        byte[] data = Base64.decode(AppData.myadnative(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        // The String(byte[]) constructor uses the platform default charset, which is UTF-8 on
        // Android.
        String link = new String(data);

        // enqueue sends the request off the main thread; NativeAdsCallback receives this activity,
        // and onCreate goes on without waiting for the response.
        apiService.NativeMyads(link).enqueue(new NativeAdsCallback(MainActivity.this));

        // The completion listener is empty, so nothing in this class waits for or reacts to
        // initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        RatingDialog.Builder builder = new RatingDialog.Builder(this);
        builder.threshold = 4.0F;
        builder.session = 3;
        builder.icon = ContextCompat.getDrawable(getApplicationContext(), R.mipmap.ic_launcher_round);
        builder.title = "How was your experience with us?";
        // The color fields receive resource ids from R.color, not resolved color ints.
        builder.titleTextColor = R.color.black;
        builder.positiveButtonText = "Not Now";
        builder.negativeButtonText = "Never";
        builder.positiveButtonTextColor = R.color.textcolor;
        builder.negativeButtonTextColor = R.color.grey_500;
        builder.formTitle = "Submit Feedback";
        builder.formHint = "Tell us where we can improve";
        builder.formSubmitText = "Submit";
        builder.formCancelText = "Cancel";
        builder.ratingBarColor = R.color.colorPrimary;
        builder.feedbackTextColor = R.color.textcolor;
        // The store link is built from getPackageName(), so it follows the installed application
        // id.
        builder.playstoreUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        builder.ratingDialogFormListener = new RatingDialog.Builder.RatingDialogFormListener() {
        };

        // The dialog is built from builder.context, the activity passed to the Builder
        // constructor.
        RatingDialog ratingSheetDialog = new RatingDialog(builder.context, builder);
        // show() is called on every onCreate, including the restarts triggered by Done and by Try
        // Again.
        ratingSheetDialog.show();

        boolean haveWifiConnected = false;
        boolean haveMobileConnected = false;

        // getAllNetworkInfo lists one NetworkInfo per network type, and each is matched by its
        // type name.
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo ni : conMgr.getAllNetworkInfo()) {
            if ("WIFI".equalsIgnoreCase(ni.getTypeName())) {
                if (ni.isConnected()) {
                    haveWifiConnected = true;
                }
            }

            if ("MOBILE".equalsIgnoreCase(ni.getTypeName())) {
                if (ni.isConnected()) {
                    haveMobileConnected = true;
                }
            }
        }

        // The dialog appears only when no WIFI or MOBILE entry is connected. For example, a device
        // on Ethernet alone has both flags false and gets the dialog.
        if (!(haveWifiConnected || haveMobileConnected)) {
            AlertDialog.Builder noInternetDialog = new AlertDialog.Builder(this);
            noInternetDialog.setTitle("No Internet Connection");
            noInternetDialog.setMessage("Please check your internet connection");
            noInternetDialog.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish() plus a new MainActivity reruns onCreate, which repeats the
                    // connectivity check along with all other setup.
                    finish();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });
            noInternetDialog.create().show();
        }

    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity; it
        // has to happen here, before any layout is inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override 
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to each fragment returned by the support fragment manager; the list
        // holds only top-level fragments, not their children.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }



    /**
     * Makes the same Jzvd.releaseAllVideos() call as each tab switch.
     */
    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume(); 

    }

    /**
     * The listener handed to TagsAdapter; TagClickListener casts to it and reaches this
     * activity's tagsList through activity.
     */
    public class TagItemListener implements TagsAdapter.TagListener {
        /**
         * Holds the enclosing activity, so code given this listener can reach MainActivity's
         * fields through it.
         */
        public final MainActivity activity = MainActivity.this;
    }
}
