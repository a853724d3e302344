/*
 * Tests MainSaver and VideoSaver against real files written under /storage/emulated. These are the
 * folders the saver reads for WhatsApp, WhatsApp Business and GB (dual) statuses, and the folders
 * where saved copies go. setUp grants write storage, points external storage at
 * /storage/emulated/0, resets the ad counters and removes leftovers, and cleanUp runs again after
 * each test. make sets each file's modification time so list order is predictable. MainSaver is
 * reached by tapping share in MainActivity. opened taps each row and records the video, type and
 * atype extras of the VideoSaver intent.
 */
package com.pelrerel.official;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.pelrerel.official.home.MainActivity;
import com.pelrerel.official.whatsappsaver.activity.MainSaver;
import com.pelrerel.official.whatsappsaver.activity.VideoSaver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 15 (MainSaver) and 16 (VideoSaver) on the device folders the fragments name, which the
 * tests fill themselves and remove after.
 */
public class StatusSaverTest extends BackendTest {

    /**
     * The plain WhatsApp status folder, which appears as type 0 in the opened strings.
     */
    static final String STATUSES = "/storage/emulated/0/WhatsApp/Media/.Statuses/";
    /**
     * The dual status folder under user 999, read in GB mode and appearing as type 1.
     */
    static final String DUAL_STATUSES = "/storage/emulated/999/WhatsApp/Media/.Statuses/";
    /**
     * Where VideoSaver's download copies WhatsApp statuses; the saved tab lists this folder with
     * atype 0.
     */
    static final String SAVED = "/storage/emulated/0/Snack Video/Saver/WhatsApp/";
    /**
     * The saved folder that GB mode lists.
     */
    static final String DUAL_SAVED = "/storage/emulated/0/Snack Video/Saver/Dual WhatsApp/";
    /**
     * The notice shown when a page has nothing to list. shows matches it exactly, including the
     * space, newline and space in the middle.
     */
    static final String EMPTY = "No Status Available \n Check Out some Status & come back again...";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Write storage is granted up front, so tapping share opens MainSaver instead of asking
        // for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's shared storage, where the FileProvider's external-path points
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/storage/emulated/0"));
        // A count of 0 with a limit of 3 keeps the ad path out of the way until a test raises the
        // count.
        AppData.adClickCount = 0;
        AppData.adClickLimit = 3;
        // Cleaning first removes files that an earlier run left behind.
        cleanUp();
    }

    @After
    public void cleanUp() {
        // Only the top folders these tests write to are removed, not the whole of /storage.
        for (String top : new String[]{"/storage/emulated/0/WhatsApp", "/storage/emulated/0/WhatsApp Business",
                "/storage/emulated/0/Snack Video", "/storage/emulated/999/WhatsApp"}) {
            delete(new File(top));
        }
        // the parents too, where the tests made them and nothing else is in them
        for (String dir : new String[]{"/storage/emulated/0", "/storage/emulated/999", "/storage/emulated", "/storage"}) {
            // File.delete fails on a directory that still has entries, so these parents are
            // removed only when empty.
            new File(dir).delete();
        }
    }

    /**
     * Deletes depth-first, children before their directory. listFiles returns null for a plain
     * file or a missing path, which ends the recursion. Failed deletes are ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Writes "content of " plus the name into dir/name, creating the parent folders. The
     * modification time is a fixed base plus minute × 60000 ms, so a larger minute is newer; for
     * example, minute 3 is base + 180000.
     */
    private static File make(String dir, String name, long minute) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("content of " + name).getBytes());
        file.setLastModified(1600000000000L + minute * 60000);
        return file;
    }

    /**
     * Finds a page by the tag that FragmentPagerAdapter gives it, android:switcher:<pager
     * id>:<position>. The result is null if the pager has not created that page.
     */
    private static Fragment page(MainSaver saver, ViewPager pager, int page) {
        return saver.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
    }

    private static RecyclerView list(MainSaver saver, ViewPager pager, int page) {
        // The page must already exist and have its view, or this throws NullPointerException.
        return page(saver, pager, page).getView().findViewById(R.id.rv_status);
    }

    /** Taps each shown item in turn and gives the file and type extras of the VideoSaver each opens. */
    private static List<String> opened(MainSaver saver, RecyclerView list) {
        // Each tap must start one activity, which getNextStartedActivity then removes from the
        // queue. A row that starts nothing gives null, and reading its component throws. Example:
        // the WhatsApp picture row yields "<STATUSES>pic.jpg 0 1".
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
            Intent intent = shadowOf(saver).getNextStartedActivity();
            assertEquals(VideoSaver.class.getName(), intent.getComponent().getClassName());
            opened.add(intent.getStringExtra("video") + " " + intent.getStringExtra("type") + " " + intent.getStringExtra("atype"));
        }
        return opened;
    }

    /**
     * True if any visible TextView in the subtree has exactly the given text. A hidden ancestor
     * hides everything below it, so a notice counts only when it can really be seen.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private MainSaver openSaver() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Goes through click_share as a user would; this relies on the write permission granted in
        // setUp.
        main.findViewById(R.id.click_share).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainSaver.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainSaver.class, intent).setup().get();
    }

    @Test
    public void saverOpensFromShareCyclesModesAndOpensItems() throws Exception {
        // One picture and one video for WhatsApp, and one picture in the dual folder for GB.
        make(STATUSES, "pic.jpg", 1);
        make(STATUSES, "clip.mp4", 2);
        make(DUAL_STATUSES, "dual.jpg", 1);
        final MainSaver saver = openSaver();
        androidx.appcompat.widget.Toolbar toolbar = saver.findViewById(R.id.toolbar);

        // WhatsApp mode: pictures tab lists the status picture; a tap opens it in VideoSaver
        waitFor(() -> list(saver, saver.viewPager, 0).getChildCount() == 1);
        // The entry reads type 0 for the WhatsApp folder and atype 1 for a status rather than a
        // saved copy.
        assertEquals(Arrays.asList(STATUSES + "pic.jpg 0 1"), opened(saver, list(saver, saver.viewPager, 0)));
        // tabs and pagers follow each other
        saver.tabLayout.getTabAt(1).select();
        assertEquals(1, saver.viewPager.getCurrentItem());
        waitFor(() -> list(saver, saver.viewPager, 1).getChildCount() == 1);
        assertEquals(Arrays.asList(STATUSES + "clip.mp4 0 1"), opened(saver, list(saver, saver.viewPager, 1)));
        saver.viewPager.setCurrentItem(0);
        assertEquals(0, saver.tabLayout.getSelectedTabPosition());

        // Business: no WhatsApp Business folder, so the empty notice and the snackbar
        saver.findViewById(R.id.btn_mode).performClick();
        assertEquals("Business Status Saver", toolbar.getTitle().toString());
        assertEquals(R.drawable.waicongb, icon(saver.modeImage));
        assertEquals(View.VISIBLE, saver.businessViewPager.getVisibility());
        assertEquals(View.GONE, saver.viewPager.getVisibility());
        waitFor(() -> shows(saver.businessViewPager, EMPTY));
        // The not-installed message is searched for across the whole window, since it sits outside
        // the pager.
        assertTrue(shows(saver.getWindow().getDecorView(), "WhatsApp Business is not Installed"));

        // GB (dual): its own folder, type 1
        saver.findViewById(R.id.btn_mode).performClick();
        assertEquals("GB Status Saver", toolbar.getTitle().toString());
        assertEquals(R.drawable.waiconmain, icon(saver.modeImage));
        assertEquals(View.VISIBLE, saver.gbViewPager.getVisibility());
        assertEquals(View.GONE, saver.businessViewPager.getVisibility());
        waitFor(() -> list(saver, saver.gbViewPager, 0).getChildCount() == 1);
        // The dual folder's picture opens with type 1.
        assertEquals(Arrays.asList(DUAL_STATUSES + "dual.jpg 1 1"), opened(saver, list(saver, saver.gbViewPager, 0)));

        // and back to WhatsApp
        saver.findViewById(R.id.btn_mode).performClick();
        assertEquals("Status Saver", toolbar.getTitle().toString());
        assertEquals(R.drawable.waiconbusiness, icon(saver.modeImage));
        assertEquals(View.VISIBLE, saver.viewPager.getVisibility());
        assertEquals(View.GONE, saver.gbViewPager.getVisibility());
    }

    @Test
    public void videoSaverPlaysSavesAndShares() throws Exception {
        File clip = make(STATUSES, "clip.mp4", 1);
        Intent intent = new Intent(app, VideoSaver.class)
                .putExtra("video", clip.getPath()).putExtra("type", "0").putExtra("atype", "1");
        VideoSaver saver = Robolectric.buildActivity(VideoSaver.class, intent).setup().get();

        // The player's data source URL is the plain file path from the video extra.
        assertEquals(clip.getPath(), saver.videoView.jzDataSource.getCurrentUrl());
        assertEquals(View.VISIBLE, saver.findViewById(R.id.btn_download).getVisibility());

        // past the click limit an ad is tried first; none is loaded, so the copy is saved
        AppData.adClickCount = AppData.adClickLimit;
        saver.findViewById(R.id.btn_download).performClick();
        // The saved copy must match the source byte for byte and land in SAVED under the same
        // name, because the source was a type 0 status.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(Paths.get(SAVED + "clip.mp4")));
        assertEquals("Video Saved", ShadowToast.getTextOfLatestToast());

        assertSharesAndReposts(saver, clip);
        // a GB status, from the dual folder, shares and reposts too
        File gb = make(DUAL_STATUSES, "gb.mp4", 2);
        // A type 1 status from the user 999 folder must still be shared through the same provider.
        assertSharesAndReposts(Robolectric.buildActivity(VideoSaver.class, new Intent(app, VideoSaver.class)
                .putExtra("video", gb.getPath()).putExtra("type", "1").putExtra("atype", "1")).setup().get(), gb);

        // opened from the saved tab (atype 0) there is no save row
        intent.putExtra("atype", "0");
        VideoSaver fromSaved = Robolectric.buildActivity(VideoSaver.class, intent).setup().get();
        assertEquals(View.GONE, fromSaved.findViewById(R.id.btn_download).getVisibility());
    }

    /** Share and Repost each start a chooser of a send whose stream is the file, through the provider. */
    private void assertSharesAndReposts(VideoSaver saver, File file) throws Exception {
        // Share and repost are expected to behave identically, so one loop checks both.
        for (int button : new int[]{R.id.btn_share, R.id.btn_re_post}) {
            saver.findViewById(button).performClick();
            Intent chooser = shadowOf(saver).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            // The stream must be a content URI under the app's provider authority, not a file
            // path.
            assertEquals("com.pelrerel.official.provider", stream.getAuthority());
            // The /storage/emulated/N prefix is stripped from the file and the first lower-case
            // segment from the URI path. Example:
            // /storage/emulated/999/WhatsApp/Media/.Statuses/gb.mp4 and
            // /<root>/WhatsApp/Media/.Statuses/gb.mp4 both reduce to
            // /WhatsApp/Media/.Statuses/gb.mp4, so a user-999 file maps like a user-0 file.
            assertEquals(file.getPath().replaceFirst("^/storage/emulated/[0-9]+", ""), stream.getPath().replaceFirst("^/[a-z]+", ""));
        }
    }

    @Test
    public void tabsListNewestFirstByNameFilter() throws Exception {
        // The minutes set the order: pictures old 1, mid 3 and new 5; videos first 2 and last 4;
        // saved files s1 1, s2 2, s3 3 and s4 4.
        make(STATUSES, "old.jpg", 1);
        make(STATUSES, "mid.gif", 3);
        make(STATUSES, "new.png", 5);
        make(STATUSES, "first.mp4", 2);
        make(STATUSES, "last.mp4", 4);
        make(SAVED, "s1.jpg", 1);
        make(SAVED, "s3.mp4", 3);
        make(SAVED, "s2.gif", 2);
        make(SAVED, "s4.txt", 4);
        final MainSaver saver = openSaver();

        waitFor(() -> list(saver, saver.viewPager, 0).getChildCount() > 0 && list(saver, saver.viewPager, 1).getChildCount() > 0);
        // The pictures tab shows mid.gif before old.jpg, newest first. new.png is left out while
        // .gif is kept, so the pictures tab filters by file-name ending.
        assertEquals(Arrays.asList(STATUSES + "mid.gif 0 1", STATUSES + "old.jpg 0 1"), opened(saver, list(saver, saver.viewPager, 0)));
        // Videos also come newest first: last (minute 4) before first (minute 2).
        assertEquals(Arrays.asList(STATUSES + "last.mp4 0 1", STATUSES + "first.mp4 0 1"), opened(saver, list(saver, saver.viewPager, 1)));
        saver.tabLayout.getTabAt(2).select();
        waitFor(() -> list(saver, saver.viewPager, 2).getChildCount() > 0);
        // The saved tab lists pictures and videos together, newest first, with atype 0, and leaves
        // out s4.txt.
        assertEquals(Arrays.asList(SAVED + "s3.mp4 0 0", SAVED + "s2.gif 0 0", SAVED + "s1.jpg 0 0"), opened(saver, list(saver, saver.viewPager, 2)));

        // share and repost take only .jpg and .mp4
        Intent intent = new Intent(app, VideoSaver.class)
                .putExtra("video", SAVED + "s2.gif").putExtra("type", "0").putExtra("atype", "0");
        VideoSaver viewer = Robolectric.buildActivity(VideoSaver.class, intent).setup().get();
        viewer.findViewById(R.id.btn_share).performClick();
        viewer.findViewById(R.id.btn_re_post).performClick();
        // A .gif starts nothing from either button.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void oddFoldersShowTheNoticeAndARefreshWithFilesHidesIt() throws Exception {
        // the GB status "folder" is a file, so it cannot be listed; a saved name is shorter than ".jpg"
        make(DUAL_STATUSES.replace(".Statuses/", ""), ".Statuses", 1);
        // "ab" has two characters, fewer than the four of ".jpg", so the suffix check meets a name
        // shorter than the suffix.
        make(DUAL_SAVED, "ab", 1);
        make(DUAL_SAVED, "s.jpg", 2);
        final MainSaver saver = openSaver();
        // Two presses reach GB mode: WhatsApp to Business to GB.
        saver.findViewById(R.id.btn_mode).performClick();
        saver.findViewById(R.id.btn_mode).performClick();
        waitFor(() -> shows(page(saver, saver.gbViewPager, 0).getView(), EMPTY) && shows(page(saver, saver.gbViewPager, 1).getView(), EMPTY));

        // the folder comes, with a short name beside the statuses: a refresh lists them and hides the notice
        new File(DUAL_STATUSES).delete();
        make(DUAL_STATUSES, "ab", 1);
        make(DUAL_STATUSES, "d.jpg", 2);
        make(DUAL_STATUSES, "v.mp4", 3);
        // Only the two status pages are refreshed. Each page fragment is itself the refresh
        // listener, so the cast must hold.
        for (int tab = 0; tab < 2; tab++) {
            ((SwipeRefreshLayout.OnRefreshListener) page(saver, saver.gbViewPager, tab)).onRefresh();
        }
        waitFor(() -> list(saver, saver.gbViewPager, 0).getChildCount() == 1 && list(saver, saver.gbViewPager, 1).getChildCount() == 1);
        // "ab" is skipped in both tabs, leaving one row each with type 1 and atype 1.
        assertEquals(Arrays.asList(DUAL_STATUSES + "d.jpg 1 1"), opened(saver, list(saver, saver.gbViewPager, 0)));
        assertEquals(Arrays.asList(DUAL_STATUSES + "v.mp4 1 1"), opened(saver, list(saver, saver.gbViewPager, 1)));
        assertFalse(shows(page(saver, saver.gbViewPager, 0).getView(), EMPTY) || shows(page(saver, saver.gbViewPager, 1).getView(), EMPTY));

        saver.tabLayout.getTabAt(2).select();
        waitFor(() -> list(saver, saver.gbViewPager, 2).getChildCount() == 1);
        assertEquals(Arrays.asList(DUAL_SAVED + "s.jpg 1 0"), opened(saver, list(saver, saver.gbViewPager, 2)));
        // WhatsApp's saved tab: nothing saved yet, then a saved copy and a refresh
        saver.findViewById(R.id.btn_mode).performClick();
        waitFor(() -> shows(page(saver, saver.viewPager, 2).getView(), EMPTY));
        // The new saved file appears only after the refresh below, which also hides the notice.
        make(SAVED, "w.jpg", 1);
        ((SwipeRefreshLayout.OnRefreshListener) page(saver, saver.viewPager, 2)).onRefresh();
        waitFor(() -> list(saver, saver.viewPager, 2).getChildCount() == 1);
        assertFalse(shows(page(saver, saver.viewPager, 2).getView(), EMPTY));
    }
}
