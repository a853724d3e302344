package com.pelrerel.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrerel.official.fragment.Fragment_Category;
import com.pelrerel.official.fragment.Fragment_Live;
import com.pelrerel.official.home.Category_Funny;
import com.pelrerel.official.home.Category_Status;
import com.pelrerel.official.home.MainActivity;
import com.pelrerel.official.home.PlayerActivity_Live;
import com.pelrerel.official.home.PlayerActivity_Status;
import com.pelrerel.official.model.livemodel;
import com.pelrerel.official.model.videomodel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jzvd.Jzvd;

/** Explore (Fragment_Category), the category grids (Category_Funny, Category_Status) and Live. */
public class ExploreCategoryLiveTest extends BackendTest {

    // Portrait videos having any of these tags, with the two ad rows (ids 4 and 8): two pages
    static final String MIX = "funny,dance,devotional";
    // Every status video, with the ad row (id 14): two pages
    static final String STATUS_MIX = "love,sad,dialogue,girl,festival";

    @Before
    public void reset() {
        System.setProperty("backend.url", backend.url());
        AppData.adClickCount = 0;
        AppData.adClickLimit = 3;
        MainActivity.videoList.clear();
    }

    @Test
    public void exploreListsCategoriesAndHouseAdRetriesAndOpensACategory() throws Exception {
        // Started with the server out of reach, Explore offers Retry, which loads both lists
        System.setProperty("backend.url", "http://localhost:1/");
        Fragment_Category offline = explore(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitFor(() -> offline.emptyView.getVisibility() == View.VISIBLE);
        System.setProperty("backend.url", backend.url());
        offline.getView().findViewById(R.id.btn_retry).performClick();
        waitFor(() -> offline.emptyView.getVisibility() == View.GONE
                && offline.categoryRecycler.getChildCount() == 5 && offline.shortCategoryRecycler.getChildCount() == 4);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment_Category explore = explore(activity);
        waitFor(() -> explore.categoryRecycler.getChildCount() == 5 && explore.shortCategoryRecycler.getChildCount() == 4
                && explore.adTitle.getText().length() > 0);
        assertEquals(Arrays.asList("Love", "Funny", "Dance", "Festival", "Sad"), texts(explore.categoryRecycler));
        assertEquals(Arrays.asList("Love Status", "Sad Status", "Attitude", "Friendship"), texts(explore.shortCategoryRecycler));
        assertEquals(Arrays.asList("Install", "Pelrerel Status Maker", "Make your own status videos in a minute."), texts(explore.adLayout));

        // A category opens its grid with its title and tags
        explore.categoryRecycler.getChildAt(1).performClick();
        Intent funny = shadowOf(activity).getNextStartedActivity();
        assertEquals(Category_Funny.class.getName(), funny.getComponent().getClassName());
        assertEquals("funny", funny.getStringExtra("tags"));
        explore.shortCategoryRecycler.getChildAt(2).performClick();
        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(Category_Status.class.getName(), status.getComponent().getClassName());
        assertEquals("attitude,dialogue", status.getStringExtra("tags"));
        Category_Funny grid = Robolectric.buildActivity(Category_Funny.class, funny).setup().get();
        waitFor(() -> grid.recyclerView.getChildCount() > 0);
        assertEquals("Funny", ((Toolbar) grid.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(texts(grid.recyclerView).contains("Funny Cat Fails"));
    }

    @Test
    public void categoryGridPagesFiltersRefreshesScrollsUpAndOpensThePlayer() throws Exception {
        int mark = backend.requests().size();
        Category_Funny grid = Robolectric.buildActivity(Category_Funny.class, category(Category_Funny.class)).setup().get();
        // The first page and, as the grid fills, the next with the server's token; newest first
        waitFor(() -> grid.videoList.size() == 7);
        assertEquals(Arrays.asList(10, 8, 6, 5, 4, 2, 1), ids(grid.videoList));
        assertEquals(Arrays.asList("1/new", "2/new"), pages("/api/videos/portrait", mark));
        assertEquals("Temple Bells", texts(grid.recyclerView).get(0));

        // A filter choice reloads from page one only on Ok; in Low order the native ad slot,
        // empty as no ad fills, is the first row
        mark = backend.requests().size();
        grid.filterButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(3);
        idle();
        assertEquals(0, pages("/api/videos/portrait", mark).size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> grid.videoList.size() == 7 && grid.videoList.get(0).getId() == 4);
        assertEquals(Arrays.asList(4, 8, 10, 5, 1, 6, 2), ids(grid.videoList));
        assertEquals(Arrays.asList("1/low", "2/low"), pages("/api/videos/portrait", mark));

        // A pull at the top loads again from page one with the filter kept
        int pulled = backend.requests().size();
        SwipeRefreshLayout swipe = grid.swipeRefreshLayout;
        pull(swipe);
        waitFor(() -> pages("/api/videos/portrait", pulled).equals(Arrays.asList("1/low", "2/low"))
                && !swipe.isRefreshing() && grid.videoList.size() == 7);

        // Jump to top
        grid.recyclerView.scrollToPosition(6);
        idle();
        GridLayoutManager layout = grid.layoutManager;
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        grid.topMoveButton.performClick();
        idle();
        idle();
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition());

        // A tap past the click interval tries an ad first (none fills) and opens the player at
        // that video with the token, tags and filter
        AppData.adClickCount = AppData.adClickLimit;
        grid.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent player = shadowOf(grid).getNextStartedActivity();
        assertEquals(PlayerActivity_Status.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("position", -1));
        assertEquals("0", player.getStringExtra("TokenNextPage"));
        assertEquals("category", player.getStringExtra("type"));
        assertEquals(MIX, player.getStringExtra("tags"));
        assertEquals("low", player.getStringExtra("filter"));
        assertEquals(ids(grid.videoList), ids(MainActivity.videoList));
    }

    @Test
    public void liveListsRoomsPagesRefreshesAndPlaysARoom() throws Exception {
        int mark = backend.requests().size();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.click_status).performClick();
        Fragment_Live live = (Fragment_Live) activity.getSupportFragmentManager().findFragmentById(R.id.p_live);
        RecyclerView list = live.recyclerView;
        // Pages follow the server's token with one seed, down to the house-ad row and the last room
        waitFor(() -> {
            list.scrollBy(0, 500);
            return live.videoList.size() == 9;
        });
        String seed = "/" + live.seed;
        assertEquals(Arrays.asList("1" + seed, "2" + seed, "3" + seed), pages("/api/live", mark));
        List<String> titles = new ArrayList<>();
        for (livemodel room : live.videoList) {
            titles.add(room.getTitle());
        }
        assertEquals(new HashSet<>(Arrays.asList("India", "Brazil", "Japan", "Sponsored", "Kenya", "Canada", "Our App", "Germany", "Mexico")), new HashSet<>(titles));
        int ad = titles.indexOf("Our App");
        list.scrollToPosition(ad);
        idle();
        assertTrue(texts(list.findViewHolderForAdapterPosition(ad).itemView).contains("Pelrerel Status Maker"));

        // A room shows its title, its room number and an online count, and opens the player on its URL
        int room = titles.indexOf("India");
        list.scrollToPosition(room);
        idle();
        List<String> row = texts(list.findViewHolderForAdapterPosition(room).itemView);
        assertEquals(live.videoList.get(room).getTitle(), row.get(0));
        assertEquals("Room no. " + (room + 1), row.get(1));
        assertTrue(row.get(2), row.get(2).matches("\\d+ Online"));
        list.findViewHolderForAdapterPosition(room).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity_Live.class.getName(), intent.getComponent().getClassName());
        assertEquals(live.videoList.get(room).getVid_url(), intent.getStringExtra("video_url"));
        PlayerActivity_Live player = Robolectric.buildActivity(PlayerActivity_Live.class, intent).setup().get();
        idle();
        assertEquals(intent.getStringExtra("video_url"), player.player.jzDataSource.getCurrentUrl().toString());
        assertTrue(player.player == Jzvd.CURRENT_JZVD);

        // Refresh starts again from page one, with the seed it drew
        mark = backend.requests().size();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(live.swipeRefreshLayout, "mListener").onRefresh();
        waitFor(() -> !live.swipeRefreshLayout.isRefreshing() && !live.videoList.isEmpty());
        assertEquals("1/" + live.seed, pages("/api/live", mark).get(0));
    }

    @Test
    public void filterChoicesMapToTheServersOrders() throws Exception {
        Category_Status grid = Robolectric.buildActivity(Category_Status.class, category(Category_Status.class)).setup().get();
        waitFor(() -> grid.videos.size() == 6);
        assertEquals(Arrays.asList(16, 15, 14, 13, 12, 11), ids(grid.videos));
        String[] filters = {"old", "high", "low", "new"};
        int[] choices = {1, 2, 3, 0};
        List<List<Integer>> orders = Arrays.asList(Arrays.asList(11, 12, 13, 14, 15, 16), Arrays.asList(13, 11, 16, 15, 12, 14),
                Arrays.asList(14, 12, 15, 16, 11, 13), Arrays.asList(16, 15, 14, 13, 12, 11));
        for (int i = 0; i < 4; i++) {
            int mark = backend.requests().size();
            grid.filterButton.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (choices[i] != 0) { // "New", checked when the dialog opens, is Ok'd untouched
                shadowOf(dialog).clickOnItem(choices[i]);
            }
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            List<String> pages = Arrays.asList("1/" + filters[i], "2/" + filters[i]);
            waitFor(() -> pages("/api/videos/status", mark).equals(pages) && grid.videos.size() == 6);
            assertEquals(orders.get(i), ids(grid.videos));
        }
        // The player gets the filter too
        grid.refresh.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(grid).getNextStartedActivity();
        assertEquals("new", player.getStringExtra("filter"));
        assertEquals(STATUS_MIX, player.getStringExtra("tags"));
    }

    @Test
    public void gridsSpanRowsByViewTypeAndStopPagingAtTokenZero() throws Exception {
        // Videos and live rooms take one of two columns, house ads the whole row, native ad slots
        // the whole row in the category grids and one column among the rooms. Once the token is
        // "0" no page is asked for however far the list scrolls.
        int mark = backend.requests().size();
        Category_Funny funny = Robolectric.buildActivity(Category_Funny.class, category(Category_Funny.class)).setup().get();
        waitFor(() -> funny.videoList.size() == 7);
        assertEquals("{0=[1], 1=[2], 2=[2]}", columns(funny.recyclerView).toString());
        assertEquals(Arrays.asList("1/new", "2/new"), pages("/api/videos/portrait", mark));

        Category_Status status = Robolectric.buildActivity(Category_Status.class, category(Category_Status.class)).setup().get();
        waitFor(() -> status.videos.size() == 6);
        assertEquals("{0=[1], 1=[2]}", columns(status.refresh).toString());
        assertEquals(Arrays.asList("1/new", "2/new"), pages("/api/videos/status", mark));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.click_status).performClick();
        Fragment_Live live = (Fragment_Live) activity.getSupportFragmentManager().findFragmentById(R.id.p_live);
        waitFor(() -> {
            live.recyclerView.scrollBy(0, 500);
            return live.videoList.size() == 9;
        });
        assertEquals("{0=[1], 1=[1], 2=[2]}", columns(live.recyclerView).toString());
        assertEquals(3, pages("/api/live", mark).size());
        // a null room, as a JSON null in a page gives, is an empty cell
        live.videoList.add(0, null);
        live.recyclerView.getAdapter().notifyItemInserted(0);
        live.recyclerView.scrollToPosition(0);
        idle();
        assertEquals(0, live.recyclerView.getChildAdapterPosition(live.recyclerView.getChildAt(0)));
    }

    // MainActivity's Explore tab, opened
    static Fragment_Category explore(MainActivity activity) {
        activity.findViewById(R.id.click_explore).performClick();
        return (Fragment_Category) activity.getSupportFragmentManager().findFragmentById(R.id.p_explore);
    }

    // A finger drawn down from the top of the layout, far enough for a refresh, and lifted; then
    // frames drawn as on a device, the last of which ends the spinner's move and starts the refresh
    static void pull(SwipeRefreshLayout layout) {
        ShadowView.setUseRealViewAnimations(true);
        try {
            long down = SystemClock.uptimeMillis();
            float x = layout.getWidth() / 2f;
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
            for (int y = 40; y <= 640; y += 30) {
                layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            }
            layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 640, 0));
            View spinner = ReflectionHelpers.getField(layout, "mCircleView");
            Canvas canvas = new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888));
            for (int frame = 0; frame < 30 && spinner.getAnimation() != null; frame++) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                ReflectionHelpers.callInstanceMethod(ViewGroup.class, layout, "drawChild", ClassParameter.from(Canvas.class, canvas),
                        ClassParameter.from(View.class, spinner), ClassParameter.from(long.class, SystemClock.uptimeMillis()));
            }
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    // The intent Explore's tap makes, for a category of the tags above
    static Intent category(Class<?> screen) {
        String tags = screen == Category_Funny.class ? MIX : STATUS_MIX;
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cat_title", "Mix").putExtra("tags", tags);
    }

    // page/filter (or page/seed) of the requests to path since mark
    static List<String> pages(String path, int mark) {
        List<String> pages = new ArrayList<>();
        List<String> requests = backend.requests();
        for (String request : requests.subList(mark, requests.size())) {
            if (request.startsWith(path + " ")) {
                pages.add(param(request, "page") + "/" + param(request, path.equals("/api/live") ? "seed" : "filter"));
            }
        }
        return pages;
    }

    static String param(String request, String name) {
        Matcher m = Pattern.compile("[{ ]" + name + "=([^,}]*)").matcher(request);
        return m.find() ? m.group(1) : null;
    }

    static List<Integer> ids(List<videomodel> videos) {
        List<Integer> ids = new ArrayList<>();
        for (videomodel video : videos) {
            ids.add(video.getId());
        }
        return ids;
    }

    // The columns (of two) the rows of each view type take, every row laid out in turn
    static Map<Integer, Set<Integer>> columns(RecyclerView list) throws InterruptedException {
        Map<Integer, Set<Integer>> columns = new TreeMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            int width = list.findViewHolderForAdapterPosition(i).itemView.getWidth();
            columns.computeIfAbsent(list.getAdapter().getItemViewType(i), type -> new TreeSet<>()).add(Math.round(2f * width / list.getWidth()));
        }
        return columns;
    }

    // The visible texts of a view tree, in order
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
