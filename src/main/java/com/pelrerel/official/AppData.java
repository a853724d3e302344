package com.pelrerel.official;

import android.content.Context;
import android.util.Base64;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrerel.official.model.videomodel;

import app.video.core.network.RetrofitClient;

import java.io.File;
import java.util.List;

/**
 * Settings shared by every screen: ad unit ids, the ad tap counter, folder and share names, the
 * tags, and the backend's endpoints. Each endpoint method returns its path as URL-safe Base64
 * without padding; callers decode it before the request.
 */
public class AppData {

    // Facebook Audience Network
    public static String facebookBannerId = "YOUR_PLACEMENT_ID";
    public static String facebookInterstitialId = "YOUR_PLACEMENT_ID";
    public static String facebookNativeId = "YOUR_PLACEMENT_ID";

    // AdMob (Google's test ad units)
    public static String admobBannerId = "ca-app-pub-3940256099942544/6300978111";
    public static String admobInterstitialId = "ca-app-pub-3940256099942544/1033173712";
    public static String admobNativeId = "ca-app-pub-3940256099942544/2247696110";
    public static String interstitialUnitId = "ca-app-pub-3940256099942544/1033173712";
    public static String bannerUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static String mobileAdUnitId = "ca-app-pub-3940256099942544/5224354917";

    // Appnext
    public static String appnextPlacementId = "YOUR_PLACEMENT_ID";

    // The network Fragment_Live loads first: Facebook, else Appnext, else AdMob.
    public static boolean facebook = true;
    public static boolean appnext = false;

    // Taps counted on every screen; an interstitial is tried once the count exceeds adClickLimit,
    // and the count goes back to 0 when one is shown.
    public static int adClickCount = 0;
    public static int adClickLimit = 3;

    // Folder under external storage for downloads and upload thumbnails.
    public static String folderName = "Snack Video";
    public static String downloadFolder = "Snack Video";
    public static String shareSubject = "Snack Video";

    // Tags chosen in the tag dialog, joined by commas; the feeds send them with their requests.
    public static String selectedTags = "";

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static String getvideoportrait() {
        return encode("api/videos/portrait");
    }

    public static String getvideostatus() {
        return encode("api/videos/status");
    }

    public static String getvideolive() {
        return encode("api/live");
    }

    public static String getuserportrait() {
        return encode("api/user/videos");
    }

    public static String categorynewp() {
        return encode("api/categories");
    }

    public static String categorynewf() {
        return encode("api/categories/short");
    }

    public static String myads() {
        return encode("api/ads/house");
    }

    public static String myadnative() {
        return encode("api/ads/config");
    }

    public static String report() {
        return encode("api/report");
    }

    public static String useredit() {
        return encode("api/user/edit");
    }

    public static String downloadcountP() {
        return encode("api/download/count");
    }

    // The upload goes through HttpURLConnection, so this one is a whole URL.
    public static String calluploadportrait() {
        return encode(RetrofitClient.baseUrl() + "api/upload");
    }

    public static void addVideos(List<videomodel> from, List<videomodel> to) {
        to.addAll(from);
    }

    public static void appendVideos(List<videomodel> from, List<videomodel> to) {
        to.addAll(from);
    }

    public static void fillList(List<videomodel> from, List<videomodel> to) {
        to.addAll(from);
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * A GridLayoutManager that skips a layout pass instead of crashing when a list changed before
     * its adapter was told.
     */
    public static class WrapContentLinearLayoutManager extends GridLayoutManager {

        public WrapContentLinearLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same for a LinearLayoutManager.
     */
    public static class WrapContentLinearLayout extends LinearLayoutManager {

        public WrapContentLinearLayout(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
