package com.pelrerel.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.video.adapter.DownloadClickListener;
import app.video.adapter.DownloadProgressCallback;
import app.video.adapter.ShareClickListener;
import app.video.adapter.ShareProgressCallback;
import app.video.adapter.VideoAdapter2;
import app.video.core.database.DatabaseHelper;

import backend.StubBackend;

import com.google.gson.Gson;
import com.pelrerel.official.home.Activity_UserProfileVisit;
import com.pelrerel.official.home.Category_Funny;
import com.pelrerel.official.home.MainActivity;
import com.pelrerel.official.home.PlayerActivity_Status;
import com.pelrerel.official.model.videoget;
import com.pelrerel.official.model.videomodel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 4-6: the For You and Status feeds, the video actions of their rows, and the player. */
public class FeedsPlayerTest extends BackendTest {

    private Application app;
    private DatabaseHelper db;

    @Before
    public void reset() throws Exception {
        // FileProvider keeps the storage roots of the first test; each test has its own folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        System.setProperty("backend.url", backend.url());
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(app);
        AppData.selectedTags = "";
        AppData.adClickCount = 0;
        AppData.adClickLimit = 3;
        MainActivity.videoList.clear();
        PlayerActivity_Status.nextPageToken = null;
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // Job 4: both feeds fail with Retry, then page with one seed and the tags, drop watched
    // videos, skip a page that filters to nothing, stop at "0", autoplay and the hint per setting.
    @Test
    public void feedsPageWithSeedDropWatchedAndRetry() throws Exception {
        System.setProperty("backend.url", "http://localhost:1/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = feed(activity, R.id.p_home);
        View status = feed(activity, R.id.p_status);
        waitFor(() -> home.findViewById(R.id.novideo).getVisibility() == View.VISIBLE
                && status.findViewById(R.id.novideo).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.swipeup).getVisibility());
        assertEquals(View.GONE, status.findViewById(R.id.swipeup).getVisibility());

        System.setProperty("backend.url", backend.url());
        AppData.selectedTags = "love,sad,attitude,festival,dance,funny,devotional";
        db.markViewed(1);
        db.markViewed(11);
        // portrait: 3 pages of these tags (video 3 has none of them); status: 2 (15 has none)
        retryAndWatchPageTwo(home, "/api/videos/portrait", 3, new int[]{1, 2, 4, 5, 6, 7, 8, 9, 10});
        RecyclerView homeList = home.findViewById(R.id.recyclerview);
        assertTrue(db.isViewed(ids(homeList).get(videoRow(homeList, 0))));
        activity.findViewById(R.id.status).performClick();
        retryAndWatchPageTwo(status, "/api/videos/status", 2, new int[]{11, 12, 13, 14, 16});
        RecyclerView statusList = status.findViewById(R.id.recyclerview);
        assertTrue(db.isViewed(ids(statusList).get(videoRow(statusList, 0))));

        // a second launch with autoplay off: no hint, the first video is not marked
        db.getWritableDatabase().delete(DatabaseHelper.TABLE_VIEWED, null, null);
        app.getSharedPreferences("com.pelrerel.official", Context.MODE_PRIVATE).edit().putBoolean("play", false).commit();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = feed(again, R.id.p_home).findViewById(R.id.recyclerview);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, feed(again, R.id.p_home).findViewById(R.id.swipeup).getVisibility());
        assertFalse(db.isViewed(ids(list).get(videoRow(list, 0))));
    }

    // Taps Retry, learns the seed the server got, marks that seed's page 2 watched, lets the feed
    // page on and checks it holds the tagged videos minus the watched ones, each once, all
    // requested with the one seed.
    private void retryAndWatchPageTwo(View feed, String path, int pages, int[] tagged) throws Exception {
        int before = backend.requests().size();
        feed.findViewById(R.id.btn_retry).performClick();
        String seed = null;
        for (long end = System.currentTimeMillis() + 10000; seed == null; assertTrue(System.currentTimeMillis() < end)) {
            List<String> requests = backend.requests();
            for (String request : requests.subList(before, requests.size())) {
                Matcher m = Pattern.compile(Pattern.quote(path) + " \\{filter=home, page=1, seed=(\\d+), tags=" + Pattern.quote(AppData.selectedTags) + ", type=category\\}").matcher(request);
                seed = m.matches() ? m.group(1) : seed;
            }
            Thread.sleep(10);
        }
        Set<Integer> expected = new HashSet<>();
        for (int id : tagged) {
            expected.add(id);
        }
        for (videomodel video : page(path, "type=category&filter=home&tags=" + AppData.selectedTags + "&seed=" + seed, "2").items) {
            db.markViewed(video.getId());
            expected.remove(video.getId());
        }
        expected.remove(1);
        expected.remove(11);
        RecyclerView list = feed.findViewById(R.id.recyclerview);
        settle();
        List<Integer> shown = ids(list);
        assertEquals(expected, new HashSet<>(shown));
        assertEquals(expected.size(), shown.size());
        assertEquals(View.GONE, feed.findViewById(R.id.novideo).getVisibility());
        for (String request : backend.requests().subList(before, backend.requests().size())) {
            assertTrue(request, !request.startsWith(path) || request.matches(".*page=[1-" + pages + "], seed=" + seed + ",.*"));
        }
    }

    // Job 5: favorite, download with progress and count, WhatsApp share, profile, report.
    @Test
    public void videoActionsOfAFeedRow() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = feed(activity, R.id.p_home).findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        int position = videoRow(list, 0);
        VideoAdapter2.VideoViewHolder row = holder(list, position);
        videomodel video = ((VideoAdapter2) list.getAdapter()).videos.get(position);
        File file = new File(Environment.getExternalStorageDirectory(), AppData.folderName + "/" + video.getTitle() + video.getId() + ".mp4");

        row.favoriteButton.performClick();
        assertTrue(db.isFavorite(video.getId()));
        assertEquals(R.drawable.ic_favorite_click, Shadows.shadowOf(row.favoriteIcon.getDrawable()).getCreatedFromResId());
        row.favoriteButton.performClick();
        assertFalse(db.isFavorite(video.getId()));

        int count = backend.downloadCount(video.getId());
        row.downloadButton.performClick();
        waitFor(() -> backend.downloadCount(video.getId()) == count + 1);
        assertTrue(file.isFile());
        assertEquals("100%", row.downloadText.getText().toString());
        assertEquals(R.drawable.ic_share_white, Shadows.shadowOf(row.downloadIcon.getDrawable()).getCreatedFromResId());
        assertEquals(video.getId(), db.getDownloads().get(0).getId());

        row.whatsappButton.performClick();
        assertEquals("Whatsapp is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        Shadows.shadowOf(app.getPackageManager()).installPackage(whatsapp);
        row.whatsappButton.performClick();
        assertWhatsAppShare(Shadows.shadowOf(activity).getNextStartedActivity(), file);

        // another row whose file is missing: downloaded first, then shared and counted
        position = videoRow(list, position + 1);
        VideoAdapter2.VideoViewHolder other = holder(list, position);
        videomodel second = ((VideoAdapter2) list.getAdapter()).videos.get(position);
        int secondCount = backend.downloadCount(second.getId());
        other.whatsappButton.performClick();
        waitFor(() -> backend.downloadCount(second.getId()) == secondCount + 1);
        assertWhatsAppShare(Shadows.shadowOf(activity).getNextStartedActivity(),
                new File(file.getParentFile(), second.getTitle() + second.getId() + ".mp4"));

        other.userButton.performClick();
        Intent profile = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_UserProfileVisit.class.getName(), profile.getComponent().getClassName());
        assertEquals(second.getU_id(), profile.getStringExtra("u_id"));

        report(other, second, R.id.sexual, "Sexual", "Stolen clip");
    }

    private static void assertWhatsAppShare(Intent share, File file) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.pelrerel.official.provider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/" + file.getName()));
        assertTrue(file.isFile());
    }

    // Opens the report dialog of a row: an empty description is refused, then the reason and
    // the description reach the server.
    private void report(VideoAdapter2.VideoViewHolder row, videomodel video, int button, String reason, String description) throws Exception {
        int before = backend.reports().size();
        row.reportButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_btn).performClick();
        EditText text = dialog.findViewById(R.id.decription_txt);
        assertEquals(app.getString(R.string.youdidnotenteradescription), text.getError().toString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        text.setText(description);
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> backend.reports().size() == before + 1);
        StubBackend.Report got = backend.reports().get(before);
        assertEquals(Integer.toString(video.getId()), got.videoId);
        assertEquals(reason, got.reason);
        assertEquals(description, got.description);
        waitFor(() -> app.getString(R.string.reportsubmittedsuccessfully).equals(ShadowToast.getTextOfLatestToast()));
    }

    // Job 6: a tap on a portrait grid's third cell while the grid has a page left opens the
    // player there; it marks the video viewed, asks the next page from the portrait endpoint with
    // the grid's tags and filter, reports, downloads then shares, and goes back.
    @Test
    public void playerPagesOnFromTheListItWasOpenedWith() throws Exception {
        String tags = "love,funny,sad,festival,devotional"; // 8 portrait rows, newest first: 2 pages
        // The server answers nothing while the test holds it: the grid's first page is let
        // through, its second kept back until the player has opened, as on a slow network
        Category_Funny grid;
        synchronized (backend) {
            grid = Robolectric.buildActivity(Category_Funny.class, new Intent(app, Category_Funny.class)
                    .putExtra("cat_title", "Mix").putExtra("tags", tags)).setup().get();
        }
        step(() -> grid.videoList.size() == 4);
        int before = backend.requests().size();
        int position = 2;
        ActivityController<PlayerActivity_Status> controller;
        synchronized (backend) {
            step(() -> grid.recyclerView.findViewHolderForAdapterPosition(position) != null);
            assertEquals("2", grid.nextPageToken);
            grid.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
            controller = Robolectric.buildActivity(PlayerActivity_Status.class,
                    Shadows.shadowOf(grid).getNextStartedActivity()).setup();
        }
        PlayerActivity_Status player = controller.get();
        waitFor(() -> MainActivity.videoList.size() == 8);
        assertEquals(Arrays.asList(10, 8, 7, 6, 5, 4, 2, 1), ExploreCategoryLiveTest.ids(MainActivity.videoList));
        assertTrue(backend.requests().subList(before, backend.requests().size())
                .contains("/api/videos/portrait {filter=new, page=2, seed=0, tags=" + tags + ", type=category}"));
        RecyclerView list = player.findViewById(R.id.recyclerview);
        videomodel video = MainActivity.videoList.get(position);
        VideoAdapter2.VideoViewHolder row = holder(list, position);
        assertEquals(video.getTitle(), row.songName.getText().toString());
        assertTrue(db.isViewed(video.getId()));

        report(row, video, R.id.copyright, "Copyright", "Not theirs");

        int count = backend.downloadCount(video.getId());
        row.downloadButton.performClick();
        waitFor(() -> backend.downloadCount(video.getId()) == count + 1);
        row.downloadButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(player).getNextStartedActivity().getAction());

        // turned (recreated) on the next page, it comes back there with the same query
        swipe(list, position + 1);
        player = controller.recreate().get();
        list = player.findViewById(R.id.recyclerview);
        ShadowLooper.idleMainLooper();
        assertEquals(position + 1, list.getChildAdapterPosition(list.getChildAt(0)));
        assertEquals("p", player.format);
        player.backButton.performClick();
        assertTrue(player.isFinishing());
    }

    // View types: 1 is the native ad row and hides the feed's top bar and the player's back
    // button, 2 is the house ad row, anything else a video row; no banner fills, so none shows.
    @Test
    public void viewTypesPickTheRowAndTheBars() throws Exception {
        AppData.selectedTags = "funny"; // videos 2 and 5 with the ad rows 4 (view type 1) and 8 (type 2)
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = feed(activity, R.id.p_home).findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        List<videomodel> videos = ((VideoAdapter2) list.getAdapter()).videos;
        for (int position = 0; position < 4; position++) {
            if (position > 0) {
                swipe(list, position);
            }
            int type = videos.get(position).getViewtype();
            View row = list.getChildAt(0);
            assertEquals(type == 1 ? View.GONE : View.VISIBLE, activity.topTabBar.getVisibility());
            assertEquals(type == 0, row.findViewById(R.id.videoplayer) != null);
            assertEquals(type == 1, row.findViewById(R.id.native_plain) != null);
            if (type == 2) {
                waitFor(() -> "Pelrerel Status Maker".equals(((TextView) row.findViewById(R.id.adtitle)).getText().toString()));
            }
        }

        MainActivity.videoList.addAll(videos);
        MainActivity.videoList.add(null); // a null row, as a JSON null in a page gives, is an empty page
        PlayerActivity_Status player = Robolectric.buildActivity(PlayerActivity_Status.class,
                new Intent(app, PlayerActivity_Status.class).putExtra("position", 0)).setup().get();
        RecyclerView pages = player.findViewById(R.id.recyclerview);
        for (int position = 0; position < 4; position++) {
            if (position > 0) {
                swipe(pages, position);
            }
            // (findViewById would find the back button of the row's JzvdStd first)
            assertEquals(videos.get(position).getViewtype() == 1 ? View.GONE : View.VISIBLE, player.backButton.getVisibility());
            assertEquals(View.GONE, player.findViewById(R.id.banner_ads).getVisibility());
        }
        // (bound as the list binds it: a zero-height last page may fall off a pager's edge unlaid)
        VideoAdapter2 adapter = (VideoAdapter2) pages.getAdapter();
        adapter.bindViewHolder(adapter.createViewHolder(pages, adapter.getItemViewType(4)), 4);
    }

    // Page tokens: after a page that filters to nothing a non-numeric token stops the feed; a
    // null token ends the Status feed; "0" or none ends the player's paging.
    @Test
    public void pageTokensEndPaging() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/videos/", exchange -> {
            String page = new String(exchange.getRequestBody().readAllBytes(), "UTF-8").replaceAll(".*page=([^&]*).*", "$1");
            String path = exchange.getRequestURI().getPath();
            asked.add(path + " " + page);
            String reply = path.endsWith("status") ? "{\"success\":\"true\",\"items\":[" + row(111) + "]}"
                    : "{\"success\":\"true\",\"nextPageToken\":\"" + (page.equals("1") ? "2" : "x") + "\",\"items\":[" + row(page.equals("1") ? 101 : 102) + "]}";
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("backend.url", "http://localhost:" + server.getAddress().getPort() + "/");
        db.markViewed(102);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.status).performClick();
        waitFor(() -> asked.size() >= 3);
        settle();
        assertEquals(new HashSet<>(Arrays.asList("/api/videos/portrait 1", "/api/videos/portrait 2", "/api/videos/status 1")), new HashSet<>(asked));
        assertEquals(3, asked.size());
        assertEquals(Arrays.asList(101), ids(feed(activity, R.id.p_home).findViewById(R.id.recyclerview)));

        MainActivity.videoList.add(video(111, "One", "http://localhost:1/none.mp4"));
        for (String token : new String[]{"0", null}) {
            Robolectric.buildActivity(PlayerActivity_Status.class, new Intent(app, PlayerActivity_Status.class)
                    .putExtra("TokenNextPage", token).putExtra("type", "category")).setup();
            settle();
        }
        assertEquals(3, asked.size());
        server.stop(0);
    }

    private static String row(int id) {
        return "{\"id\":" + id + ",\"title\":\"Clip " + id + "\",\"vid_url\":\"http://localhost:1/none.mp4\",\"viewtype\":0}";
    }

    // The file-name rule (title and id, "/" made "_"), the interval counter (a tap on a missing
    // file counts, one on a saved file shares instead) and the progress percentage (truncated).
    @Test
    public void fileNameCounterAndProgress() throws Exception {
        MainActivity.videoList.add(video(42, "Fun/Clip", backend.url() + "media/clip.mp4"));
        videomodel missing = video(43, "Gone", backend.url() + "media/none.mp4");
        MainActivity.videoList.add(missing);
        File saved = new File(Environment.getExternalStorageDirectory(), AppData.folderName + "/Fun_Clip42.mp4");
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        PlayerActivity_Status player = Robolectric.buildActivity(PlayerActivity_Status.class,
                new Intent(app, PlayerActivity_Status.class).putExtra("position", 0)).setup().get();
        RecyclerView list = player.findViewById(R.id.recyclerview);
        settle();
        VideoAdapter2.VideoViewHolder row = holder(list, 0);
        assertEquals(R.drawable.ic_share_white, Shadows.shadowOf(row.downloadIcon.getDrawable()).getCreatedFromResId());
        row.downloadButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(player).getNextStartedActivity().getAction());
        assertEquals(0, AppData.adClickCount);

        swipe(list, 1);
        VideoAdapter2.VideoViewHolder gone = holder(list, 1);
        for (int tap = 1; tap <= 4; tap++) {
            gone.downloadButton.performClick();
            assertEquals(tap, AppData.adClickCount);
        }
        settle();
        assertEquals(R.drawable.ic_download_white, Shadows.shadowOf(gone.downloadIcon.getDrawable()).getCreatedFromResId());

        VideoAdapter2 adapter = (VideoAdapter2) list.getAdapter();
        new DownloadProgressCallback(new DownloadClickListener(adapter, missing, 1, gone)).onProgress(new com.downloader.Progress(1, 3));
        assertEquals("33%", gone.downloadText.getText().toString());
        assertEquals(33, gone.downloadProgress.getProgress());
        new ShareProgressCallback(new ShareClickListener(adapter, missing, gone)).onProgress(new com.downloader.Progress(512, 2048));
        assertEquals("25%", gone.downloadText.getText().toString());
    }

    // ---------------------------------------------------------------- helpers

    private static videomodel video(int id, String title, String url) {
        videomodel video = new videomodel();
        video.id = id;
        video.title = title;
        video.vid_url = url;
        return video;
    }

    private static View feed(FragmentActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id).getView();
    }

    /** Swipes on from the page at from to the first video row; returns its position. */
    private static int videoRow(RecyclerView list, int from) {
        List<videomodel> videos = ((VideoAdapter2) list.getAdapter()).videos;
        while (videos.get(from).getViewtype() != 0) {
            from++;
        }
        swipe(list, from);
        return from;
    }

    /** Brings a page on screen as a settled swipe does: scrolled there, then the scroll idles. */
    private static void swipe(RecyclerView list, int position) {
        list.scrollToPosition(position);
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        list.getLayoutManager().onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(position, list.getChildAdapterPosition(list.getChildAt(0)));
    }

    private static VideoAdapter2.VideoViewHolder holder(RecyclerView list, int position) {
        return (VideoAdapter2.VideoViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static List<Integer> ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (videomodel video : ((VideoAdapter2) list.getAdapter()).videos) {
            ids.add(video.getId());
        }
        return ids;
    }

    private static videoget page(String path, String query, String page) throws Exception {
        URL url = new URL(backend.url() + path.substring(1) + "?" + query + "&page=" + page);
        try (InputStreamReader reader = new InputStreamReader(url.openStream(), "UTF-8")) {
            return new Gson().fromJson(reader, videoget.class);
        }
    }

    /** Runs the main looper a task at a time until the condition holds; fails after 10 s. */
    private static void step(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); ) {
            assertTrue(System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
    }

    /** Runs the main looper for half a second of real time, for requests and downloads. */
    private static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
