/*
 * Drives MainActivity under Robolectric against the backend from BackendTest. The tests cover what
 * the start shows and asks for, the rating prompt, the no-network dialog, tab switching, the tags
 * dialog and its stored selection, the share and upload buttons, and the two-press exit. Before
 * each test, reset() clears static state and reports Wi-Fi as connected. Any setNetwork or
 * storeTags call must come before launch(), because the start reads both. The helpers turn view
 * trees, drawables and started intents into plain values that the assertions compare.
 */
package com.pelrerel.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrerel.official.home.Activity_Upload;
import com.pelrerel.official.home.Activity_UserLoginDetect;
import com.pelrerel.official.home.MainActivity;
import com.pelrerel.official.model.tagsmodel;
import com.pelrerel.official.whatsappsaver.activity.MainSaver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs 1 (start), 2 (navigation), 3 (tags) and 17 (ads, which never fill on the stand-ins) as run
 * from MainActivity, with the share button and the upload tab.
 */
public class StartNavigationTagsTest extends BackendTest {

    /**
     * The Robolectric application, used here for preferences, the shadow ConnectivityManager and
     * granting permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // These are static fields, and JUnit does not reset them between tests. Clearing them
        // keeps one test's tag selection and loaded videos out of the next.
        AppData.selectedTags = "";
        MainActivity.videoList.clear();
        // With no current token there is no signed-in user, so the upload tab goes to the login
        // screen until a test sets a token.
        com.facebook.AccessToken.setCurrentAccessToken(null);
        // the host's network infos have no type names; the start check reads them
        setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI", true);
    }

    /**
     * Registers a network info for the given type on the shadow ConnectivityManager. The connected
     * flag sets both the detailed state (CONNECTED or DISCONNECTED) and isConnected, while
     * availability is always true.
     */
    private void setNetwork(int type, String name, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        // newInstance gives the info no type name, so the name is written straight into the
        // private mTypeName field.
        ReflectionHelpers.setField(info, "mTypeName", name);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
    }

    /**
     * setup() creates, starts and resumes a new instance. Each call is a separate activity, which
     * ratingPromptShowsOnThirdSession counts as one session.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Saves the tags as a Gson JSON array under tagsarray in the preferences file named after the
     * package. The tags test reads the dialog's saved selection back from the same key. commit()
     * writes synchronously, so the next launch sees the list.
     */
    private void storeTags(tagsmodel... tags) {
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("tagsarray", new Gson().toJson(Arrays.asList(tags))).commit();
    }

    /**
     * Collects the text of each visible TextView in depth-first order, and a view that is not
     * VISIBLE hides its whole subtree. Buttons count, since they extend TextView. Example: a
     * visible group holding a visible label "A" and a GONE group containing "B" yields ["A"].
     */
    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                into.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), into);
                }
            }
        }
        return into;
    }

    /**
     * Returns the resource id Robolectric recorded when the drawable was created, so tests compare
     * R.drawable ids rather than drawable objects.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The next activity started, past the host's permission screens; null if none. */
    private Intent nextStartedIntent(MainActivity activity) {
        Intent intent;
        // Each call removes the intent from the shadow's queue, so a later call sees later starts.
        // Intents with no component are skipped, and the first one with an explicit class is
        // returned.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The class of the next activity started, past the host's permission screens; null if none. */
    private String nextStarted(MainActivity activity) {
        Intent intent = nextStartedIntent(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Checks which area shows, the bottom bar's colour and the top bar. */
    private void assertArea(MainActivity activity, View shown, int barColor, int topBar) {
        // Only the shown area may be VISIBLE. Each of the other four must be GONE, not INVISIBLE.
        for (View area : new View[]{activity.homeView, activity.statusView, activity.exploreView, activity.liveView, activity.userView}) {
            assertEquals(area == shown ? View.VISIBLE : View.GONE, area.getVisibility());
        }
        // The cast requires the bottom bar's background to be a ColorDrawable, and any other
        // drawable makes the test error.
        assertEquals(activity.getColor(barColor), ((ColorDrawable) activity.bottomBar.getBackground()).getColor());
        // A negative topBar skips these checks, as the start test does with -1. Otherwise the tab
        // bar, category button and share button must all have that visibility.
        if (topBar >= 0) {
            assertEquals(topBar, activity.topTabBar.getVisibility());
            assertEquals(topBar, activity.categoryButton.getVisibility());
            assertEquals(topBar, activity.shareButton.getVisibility());
        }
    }

    /** Checks that the chosen tab's label is the highlighted one, in its colour, and the others dim. */
    private void assertLabel(MainActivity activity, TextView chosen, int color) {
        // Four labels are compared: the chosen one must be in the given colour and each of the
        // others in lightwhite. The status tab's label is favoriteText.
        for (TextView label : new TextView[]{activity.homeText, activity.exploreText, activity.favoriteText, activity.userText}) {
            assertEquals(activity.getColor(label == chosen ? color : R.color.lightwhite), label.getCurrentTextColor());
        }
    }

    @Test
    public void startShowsForYouFeedAsksStorageAndLoadsAdConfig() throws Exception {
        // Starting from zero lets the later wait tell when the server's value has arrived.
        AppData.adClickLimit = 0;
        final MainActivity activity = launch();

        // (the top bar is the feeds' to show or hide by their first row)
        assertArea(activity, activity.homeView, R.color.black, -1);
        // At start, request code 2 asks for both write and read storage. The share test expects
        // the same code with write only.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        // a video of the server's For You list shows, the ad chains of the home having run out
        final List<String> titles = new ArrayList<>();
        // The For You list is taken to be backend videos 1 to 10, and any one of their titles
        // visible in the home area satisfies the wait.
        for (int id = 1; id <= 10; id++) {
            titles.add(backend.video(id).title);
        }
        waitFor(() -> texts(activity.homeView, new ArrayList<>()).stream().anyMatch(titles::contains));
        // the ad configuration from the server (its interval is 3)
        waitFor(() -> AppData.adClickLimit == 3);
        // first session: no rating prompt; a network is connected: no dialog
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // Checks that the start neither finishes nor redirects the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ratingPromptShowsOnThirdSession() {
        // Nothing clears the session count between these three instances. The first two launches
        // leave no dialog and the third brings up the prompt.
        launch();
        launch();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertTrue(texts(prompt.getWindow().getDecorView(), new ArrayList<>()).contains("How was your experience with us?"));
    }

    @Test
    public void noNetworkShowsDialogAndTryAgainRestarts() {
        // Both Wi-Fi and mobile are reported disconnected, which replaces the connected Wi-Fi set
        // by reset().
        setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI", false);
        setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE", false);
        MainActivity activity = launch();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        // The positive button is the retry. idleMainLooper then runs the work it posted, before
        // the check that this instance finishes and a new MainActivity starts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void tabsSwitchAreasIconsAndColoursAndBackTwiceLeaves() {
        MainActivity activity = launch();

        // The explore tab shows a white bottom bar and hides the top bar. The home icon switches
        // to its bordered form and the explore icon to its black form.
        activity.exploreTab.performClick();
        assertArea(activity, activity.exploreView, R.color.white, View.GONE);
        assertEquals(R.drawable.homeborder, icon(activity.homeIcon));
        assertEquals(R.drawable.exploreblack, icon(activity.exploreIcon));
        assertLabel(activity, activity.exploreText, R.color.black);

        // The status tab shows liveView, not statusView, and it is marked by the favorite icon and
        // label.
        activity.statusTab.performClick();
        assertArea(activity, activity.liveView, R.color.black, View.GONE);
        assertEquals(R.drawable.explorewhite, icon(activity.exploreIcon));
        assertEquals(R.drawable.fvrtwhite, icon(activity.favoriteIcon));
        assertLabel(activity, activity.favoriteText, R.color.white);

        // On the white user screen the favorite icon turns gray, so icons follow the bar colour as
        // well as the selection.
        activity.userTab.performClick();
        assertArea(activity, activity.userView, R.color.white, View.GONE);
        assertEquals(R.drawable.userblack, icon(activity.userIcon));
        assertEquals(R.drawable.fvrtgray, icon(activity.favoriteIcon));
        assertLabel(activity, activity.userText, R.color.black);

        // Returning home brings back the top bar and the white icons.
        activity.homeTab.performClick();
        assertArea(activity, activity.homeView, R.color.black, View.VISIBLE);
        assertEquals(R.drawable.homewhite, icon(activity.homeIcon));
        assertEquals(R.drawable.userwhite, icon(activity.userIcon));
        assertLabel(activity, activity.homeText, R.color.white);

        // statusText and forYouText in the top bar switch between statusView and homeView inside
        // the home tab. The bar stays black and the top bar stays visible.
        activity.statusText.performClick();
        assertArea(activity, activity.statusView, R.color.black, View.VISIBLE);
        assertEquals(activity.getColor(R.color.white), activity.statusText.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.lightwhite), activity.forYouText.getCurrentTextColor());
        activity.forYouText.performClick();
        assertArea(activity, activity.homeView, R.color.black, View.VISIBLE);
        assertEquals(activity.getColor(R.color.white), activity.forYouText.getCurrentTextColor());

        // The first press only shows the toast, and a second press within the window timed in
        // exitWindowLastsTwoSeconds finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.pleaseclickbackagaintoexit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tagsDialogTogglesAndDoneSavesSelectionAndRestartsHome() throws Exception {
        // a fresh install: the category button opens the tags the app ships, none selected
        MainActivity activity = launch();
        // idleMainLooper lets the dialog and its list rows lay out before they are read.
        activity.categoryButton.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.recyclerview_language);
        // Only the first three rows are compared, in shipped order. subList(0, 3) ignores any rows
        // after them.
        assertEquals(Arrays.asList("Love", "Sad", "Funny"), texts(list, new ArrayList<>()).subList(0, 3));
        View love = list.getChildAt(0);
        View sad = list.getChildAt(1);
        int red = activity.getColor(R.color.redcolor);
        // An unselected row's selectline uses the background colour, and a selected row's turns
        // redcolor.
        assertEquals(activity.getColor(R.color.background), ((ColorDrawable) love.findViewById(R.id.selectline).getBackground()).getColor());
        // Love and Funny are each tapped once. Sad is tapped twice, which toggles it back off, so
        // the toggle does not only add.
        love.performClick();
        list.getChildAt(2).performClick();
        sad.performClick();
        sad.performClick();
        assertEquals(red, ((ColorDrawable) love.findViewById(R.id.selectline).getBackground()).getColor());
        assertEquals(activity.getColor(R.color.background), ((ColorDrawable) sad.findViewById(R.id.selectline).getBackground()).getColor());

        dialog.findViewById(R.id.done).performClick();
        assertFalse(dialog.isShowing());
        List<tagsmodel> stored = new Gson().fromJson(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .getString("tagsarray", ""), new TypeToken<List<tagsmodel>>() { }.getType());
        // The stored list keeps row order: Love true, Sad false, Funny true.
        assertTrue(stored.get(0).isSelected() && !stored.get(1).isSelected() && stored.get(2).isSelected());
        // The selected tags' lower-case values are joined with commas in row order, giving
        // love,funny.
        assertEquals("love,funny", AppData.selectedTags);

        // the home restarts and its feed asks for those two tags
        Intent restart = nextStartedIntent(activity);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // mark is the request count before the restarted home starts, so only that instance's
        // requests are checked.
        int mark = backend.requests().size();
        // Robolectric does not start activities on its own, so the captured restart intent is
        // launched here.
        Robolectric.buildActivity(MainActivity.class, restart).setup();
        waitFor(() -> backend.requests().subList(mark, backend.requests().size()).stream()
                .anyMatch(request -> request.startsWith("/api/videos/portrait ")));
        // Every portrait request made after mark must contain the text tags=love,funny, including
        // the comma that follows funny in the request.
        assertTrue(backend.requests().subList(mark, backend.requests().size()).stream()
                .filter(request -> request.startsWith("/api/videos/portrait ")).allMatch(request -> request.contains("tags=love,funny,")));
    }

    @Test
    public void shareButtonNeedsStorageAndUploadTabNeedsSignIn() {
        MainActivity activity = launch();

        // storage not granted: only the write permission is asked, nothing opens
        activity.shareButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        assertNull(nextStarted(activity));
        // Granting write alone is enough for the next tap to open MainSaver.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.shareButton.performClick();
        assertEquals(MainSaver.class.getName(), nextStarted(activity));

        // The upload tab's target depends only on whether a current Facebook token is set: without
        // one it opens the login screen, with one it opens Activity_Upload.
        activity.uploadTab.performClick();
        assertEquals(Activity_UserLoginDetect.class.getName(), nextStarted(activity));
        com.facebook.AccessToken.setCurrentAccessToken(new com.facebook.AccessToken("1"));
        activity.uploadTab.performClick();
        assertEquals(Activity_Upload.class.getName(), nextStarted(activity));
    }

    @Test
    public void selectedTagsJoinAtStartAndNoStoredTagsKeepSelection() {
        // nothing stored: the shipped tags select none, and the selection stays
        AppData.selectedTags = "dance";
        MainActivity activity = launch();
        assertEquals("dance", AppData.selectedTags);

        // stored selections are joined in list order at start
        storeTags(new tagsmodel("Sad", "sad", true), new tagsmodel("Funny", "funny", false),
                new tagsmodel("Love", "love", true), new tagsmodel("Girl", "girl", true));
        launch();
        assertEquals("sad,love,girl", AppData.selectedTags);

        // one stored selection has no comma; Done with none selected empties it
        storeTags(new tagsmodel("Sad", "sad", true), new tagsmodel("Funny", "funny", false));
        activity = launch();
        assertEquals("sad", AppData.selectedTags);
        activity.categoryButton.performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RecyclerView) dialog.findViewById(R.id.recyclerview_language)).getChildAt(0).performClick();
        // Done with no row selected writes an empty string, replacing the earlier sad.
        dialog.findViewById(R.id.done).performClick();
        assertEquals("", AppData.selectedTags);
    }

    @Test
    public void exitWindowLastsTwoSeconds() {
        MainActivity activity = launch();

        activity.onBackPressed();
        // A second press 1999 ms after the first still falls inside the window, so the activity
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = launch();
        // The toast count is taken as a baseline so only this instance's toasts are counted.
        int toasts = ShadowToast.shownToastCount();
        activity.onBackPressed();
        // At exactly 2000 ms the window has closed. The second press shows a second toast and
        // opens a new window, and the third press finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
