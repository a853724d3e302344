/*
 * Plays one video whose path arrives in the launching intent, and lets the user save a copy, share
 * it, or repost it. onCreate reads the path and two type codes from the intent, derives
 * saveDirectory and targetPackage from the "type" code, starts playback, and wires the buttons.
 * Both download buttons bump a click counter kept on AppData; once it passes AppData.adClickLimit,
 * a loaded interstitial is shown in place of saving. Saving goes through copyFilesRecursively,
 * which places the source's name under saveDirectory and hands each file to copyFile; both share
 * paths wrap the file in a FileProvider content URI. Playback is released in onPause and onDestroy
 * and started again in onResume.
 */
package com.pelrerel.official.whatsappsaver.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.JzvdStd;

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

import cn.jzvd.Jzvd;
import cn.jzvd.JZDataSource;


import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Objects;

public class VideoSaver extends AppCompatActivity {
    public JzvdStd videoView;
    public LinearLayout shareLayout, repostLayout, downloadLayout;
    public ImageButton shareImageButton, repostImageButton, downloadImageButton;
    public com.google.android.gms.ads.InterstitialAd rewardedAd;
    public InterstitialAd interstitialAd;
    public InterstitialAdListener interstitialAdListener;
    public Interstitial appnextInterstitial;
    /**
     * Filled from the intent's "video" extra in onCreate; the share and repost buttons act only
     * when it ends in ".jpg" or ".mp4".
     */
    public String videoPath = "";
    /**
     * Set from the "type" extra: codes "0", "1" and "2" each pick their own folder, and any other
     * code leaves it empty.
     */
    public String saveDirectory = "";
    /**
     * Filled from the "atype" extra; "0" hides downloadLayout and "1" shows it, while other values
     * keep the layout's own visibility.
     */
    public String appType = "";
    public String targetPackage="";
    public String whatsAppType="";

    public VideoSaver() {
        new MainSaver();
    }

    @Override
    public void onCreate(Bundle enddra) {
        super.onCreate(enddra);


        setContentView((int) R.layout.activity_wsp_video);

        ((ImageView) findViewById(R.id.backvideo)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // onBackPressed runs first and finish follows, so the activity closes even if back
                // handling alone would not close it.
                VideoSaver.this.onBackPressed();
                finish();
            }
        });

        // This interstitial from the Google Mobile Ads library is not loaded at startup; its first
        // load comes from the other interstitial's onError below.
        rewardedAd = new com.google.android.gms.ads.InterstitialAd(Objects.requireNonNull(getApplicationContext()));
        rewardedAd.setAdUnitId(AppData.mobileAdUnitId);
        rewardedAd.setAdListener(new AdListener() {
            public void onAdFailedToLoad(LoadAdError adError) {
                // The last fallback of the chain: the Appnext ad.
                VideoSaver.this.appnextInterstitial.loadAd();
            }

            public void onAdClosed() {

                try {
                    // Reloading after each close means an ad can be ready again the next time the
                    // click counter passes the limit.
                    VideoSaver.this.rewardedAd.loadAd(new AdRequest(new AdRequest.Builder()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onAdClicked() {
            }

            public void onAdOpened() {
            }

            public void onAdLoaded() {
            }
        });


        interstitialAd = new InterstitialAd(getApplicationContext(), AppData.facebookInterstitialId);
        interstitialAdListener = new InterstitialAdListener() {
            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                try {
                    VideoSaver videoSaver = VideoSaver.this;
                    // The reload passes the same listener again, so this dismissal and error
                    // handling stays active for every later show.
                    videoSaver.interstitialAd.loadAd(videoSaver.interstitialAd.buildLoadAdConfig().withAdListener(VideoSaver.this.interstitialAdListener).build());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // If the Facebook ad fails to load, the AdMob interstitial is loaded instead, so
                // the second choice in the click chain has a chance to be ready.
                VideoSaver.this.rewardedAd.loadAd(new AdRequest(new AdRequest.Builder()));
            }
        };

        InterstitialConfig config = new InterstitialConfig();
        // With this off, the back key does not dismiss the ad; the user must close it from the ad
        // itself.
        config.backButtonCanClose = false;
        appnextInterstitial = new Interstitial(getApplicationContext(), AppData.appnextPlacementId, config);
        appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
            public void onAdClosed() {
                try {
                    // A closed Appnext ad is loaded again; its first load comes from the
                    // AdMob interstitial's failure.
                    VideoSaver.this.appnextInterstitial.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only this interstitial is loaded up front; the other two load in turn through the
        // failure callbacks above.
        try {
            InterstitialAd interstitialAd2 = VideoSaver.this.interstitialAd;
            interstitialAd2.loadAd(interstitialAd2.buildLoadAdConfig().withAdListener(VideoSaver.this.interstitialAdListener).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
        JzvdStd jZVideoPlayerStandard = findViewById(R.id.video_view);






        videoView = jZVideoPlayerStandard;
        Intent fg = getIntent();
        if (fg != null) {
            // These extras are read only when an intent is present; the later code calls methods
            // on videoPath, whatsAppType and appType directly.
            this.videoPath = fg.getStringExtra("video");
            this.whatsAppType = fg.getStringExtra("type");
            this.appType = fg.getStringExtra("atype");

        }

        // The data source gets an empty title and plays in the normal, non-fullscreen screen mode
        // through the system media player class.
        videoView.setUp(new JZDataSource(videoPath.toString(), ""), Jzvd.SCREEN_NORMAL, JZMediaSystem.class);

        videoView.startVideo();
       // Codes "0" and "1" target the same package but save to different folders; "2" uses a
       // separate package and folder.
       if(whatsAppType.equals("0")){
            saveDirectory = "/storage/emulated/0/Snack Video/Saver/WhatsApp/";
            targetPackage = "com.whatsapp";
        }
        else if(whatsAppType.equals("1")){
            saveDirectory = "/storage/emulated/0/Snack Video/Saver/Dual WhatsApp/";
            targetPackage = "com.whatsapp";
        }
        else if(whatsAppType.equals("2")){
            saveDirectory = "/storage/emulated/0/Snack Video/Saver/WhatsApp Business/";
            targetPackage = "com.whatsapp.w4b";
        }

        // After enough clicks, show a loaded interstitial instead of saving; otherwise save the video.
        downloadLayout = findViewById(R.id.btn_download);
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The counter lives on AppData rather than on this activity, so it keeps counting
                // across separate openings of this screen. Example: if the limit were 3, clicks
                // one to three save the video, and the fourth shows the first loaded ad and resets
                // the count to 0, so that click saves nothing.
                AppData.adClickCount = 1 + AppData.adClickCount;
                // Past the limit, ads are tried in a fixed order: Facebook, then
                // the AdMob interstitial, then Appnext. A click that shows an ad does not save the
                // video. If none is loaded, the video is saved and the counter stays above the
                // limit, so the next click tries the ads again.
                if (AppData.adClickCount > AppData.adClickLimit) {
                    if (VideoSaver.this.interstitialAd.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        VideoSaver.this.interstitialAd.show();

                    } else if (VideoSaver.this.rewardedAd.isLoaded()) {
                        AppData.adClickCount = 0;
                        VideoSaver.this.rewardedAd.show();

                    } else if (VideoSaver.this.appnextInterstitial.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        VideoSaver.this.appnextInterstitial.showAd();

                    } else {
                        try {
                            VideoSaver.this.copyFilesRecursively(VideoSaver.this.videoPath, saveDirectory);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        VideoSaver.this.copyFilesRecursively(VideoSaver.this.videoPath, saveDirectory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        downloadImageButton = findViewById(R.id.img_btn_download);
        downloadImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same counter and ad order as the downloadLayout listener, so the layout and the
                // image button count toward one shared total.
                AppData.adClickCount = 1 + AppData.adClickCount;
                if (AppData.adClickCount > AppData.adClickLimit) {
                    if (VideoSaver.this.interstitialAd.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        VideoSaver.this.interstitialAd.show();

                    } else if (VideoSaver.this.rewardedAd.isLoaded()) {
                        AppData.adClickCount = 0;
                        VideoSaver.this.rewardedAd.show();

                    } else if (VideoSaver.this.appnextInterstitial.isAdLoaded()) {
                        AppData.adClickCount = 0;
                        VideoSaver.this.appnextInterstitial.showAd();

                    } else {
                        try {
                            VideoSaver.this.copyFilesRecursively(VideoSaver.this.videoPath, saveDirectory);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        VideoSaver.this.copyFilesRecursively(VideoSaver.this.videoPath, saveDirectory);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        shareLayout = findViewById(R.id.btn_share);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Any other extension makes the click do nothing; no message is shown.
                if (VideoSaver.this.videoPath.endsWith(".jpg") || VideoSaver.this.videoPath.endsWith(".mp4")) {
                    VideoSaver videoSaver = VideoSaver.this;
                    videoSaver.shareVideo(videoSaver.videoPath);
                }
            }
        });
        shareImageButton = findViewById(R.id.img_btn_share);
        shareImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (VideoSaver.this.videoPath.endsWith(".jpg") || VideoSaver.this.videoPath.endsWith(".mp4")) {
                    VideoSaver videoSaver = VideoSaver.this;
                    videoSaver.shareVideo(videoSaver.videoPath);
                }
            }
        });
        repostLayout = findViewById(R.id.btn_re_post);
        repostLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reposting goes through shareToWhatsApp, which builds the same send intent as
                // shareVideo but catches its failures.
                if (VideoSaver.this.videoPath.endsWith(".jpg") || VideoSaver.this.videoPath.endsWith(".mp4")) {
                    VideoSaver videoSaver = VideoSaver.this;
                    videoSaver.shareToWhatsApp(videoSaver.videoPath);
                }
            }
        });
        repostImageButton = findViewById(R.id.img_re_post);
        repostImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (VideoSaver.this.videoPath.endsWith(".jpg") || VideoSaver.this.videoPath.endsWith(".mp4")) {
                    VideoSaver videoSaver = VideoSaver.this;
                    videoSaver.shareToWhatsApp(videoSaver.videoPath);
                }
            }
        });
        // Only downloadLayout is toggled here; downloadImageButton keeps the visibility set by the
        // layout file.
        if (appType.equals("0")) {
            downloadLayout.setVisibility(View.GONE);
        } else if (appType.equals("1")) {
            downloadLayout.setVisibility(View.VISIBLE);
        }
    }


    public void shareVideo(String videoPath) {
        File file = new File(videoPath);
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority, and nothing in this method catches it.
        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.pelrerel.official.provider", file);
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("video/*");
        // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
        // the content URI without storage permission.
        shareIntent.addFlags(1);
        shareIntent.putExtra("android.intent.extra.SUBJECT", AppData.shareSubject);
        shareIntent.putExtra("android.intent.extra.STREAM", photoURI);
        shareIntent.putExtra("android.intent.extra.TEXT", "If you want more interesting video!\nPlease Install from\n\nAndroid: https://store.example/android-app\n\niOS: https://store.example/ios-app");
        // Wrapping the intent in a chooser shows the app picker every time, even if the user has
        // set a default app for this action.
        startActivity(Intent.createChooser(shareIntent, "Choose one..."));
    }

    public void shareToWhatsApp(String videoPath) {
        // The returned PackageManager is discarded.
        getPackageManager();

        // Any exception in this block shows the same toast, including one thrown by getUriForFile
        // or by startActivity when no app handles the intent.
        try {
            File file = new File(videoPath);
            Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.pelrerel.official.provider", file);
            Intent shareIntent = new Intent();
            shareIntent.setAction("android.intent.action.SEND");
            shareIntent.setType("video/*");
            shareIntent.addFlags(1);
            shareIntent.putExtra("android.intent.extra.SUBJECT", AppData.shareSubject);
            shareIntent.putExtra("android.intent.extra.STREAM", photoURI);
            shareIntent.putExtra("android.intent.extra.TEXT", "If you want more interesting video!\nPlease Install from\n\nAndroid: https://store.example/android-app\n\niOS: https://store.example/ios-app");

            startActivity(Intent.createChooser(shareIntent, "Choose one..."));
        } catch (Exception e) {
            Toast.makeText(VideoSaver.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept the views this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void onDestroy() {
        super.onDestroy();
        // Releasing the player here stops playback and frees the player once the activity is gone.
        Jzvd.releaseAllVideos();
        // The null checks guard against onDestroy running before onCreate assigned these ads.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (this.appnextInterstitial != null) {
            this.appnextInterstitial.destroy();
        }
    }

    public void onPause() {
        super.onPause();
        // Releasing on every pause stops the video in the background; onResume starts it again.
        Jzvd.releaseAllVideos();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.getInt("Position");
    }

    public void onResume() {
        // This also runs right after onCreate, which has already called startVideo once.
        this.videoView.startVideo();
        super.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);
    }

    public void copyFile(File sourceFile, File destFile) throws IOException {
        // Missing parent folders are created first; a failure here surfaces later as an
        // IOException when the output stream is opened.
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        // The source channel is opened before the try, so if that open fails there is nothing to
        // close and the exception goes straight to the caller.
        FileChannel sourceChannel = new FileInputStream(sourceFile).getChannel();
        FileChannel destChannel = null;
        try {
            // Opening a FileOutputStream without append truncates any existing file of the same
            // name, so saving the same video twice overwrites the earlier copy.
            destChannel = new FileOutputStream(destFile).getChannel();
            // The whole source length is requested starting at position 0 of the destination.
            destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
            Toast.makeText(getApplicationContext(), "Video Saved", Toast.LENGTH_SHORT).show();
            // Scanning the new path makes the copy visible to media apps without waiting for a
            // full media rescan.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{destFile.getAbsolutePath()}, null, null);
        } catch (Throwable th) {
            sourceChannel.close();
            if (destChannel != null) {
                destChannel.close();
            }
            throw th;
        }
        sourceChannel.close();
        destChannel.close();
    }

    /**
     * Example: with toCopyPath "/x/clip.mp4" and destinationPath ".../WhatsApp/", the file is
     * copied to ".../WhatsApp/clip.mp4". A directory source keeps its own name under the
     * destination, and its children go under that name, so the tree layout is preserved.
     */
    public void copyFilesRecursively(String toCopyPath, String destinationPath) {
        try {
            File toCopy = new File(toCopyPath);
            File destination = new File(destinationPath, toCopy.getName());
            if (toCopy.isDirectory()) {
                // Each file in a directory source goes through copyFile on its own, so each one
                // shows its own "Video Saved" toast.
                for (String child : toCopy.list()) {
                    copyFilesRecursively(new File(toCopy, child).getPath(), destination.getPath());
                }
            } else {
                copyFile(toCopy, destination);
            }
        } catch (Exception e) {
            // Any failure, either in this call or in copyFile, is logged and shown as a toast;
            // nothing is thrown to the click listener.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Video not Saved", Toast.LENGTH_SHORT).show();
        }
    }
}
