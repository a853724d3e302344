/*
 * Exercises the user area with Robolectric against the shared backend from BackendTest. It covers
 * signing in through the user fragment, listing and paging a user's videos, editing the name,
 * visiting another user's profile, the favorites and downloads screens backed by DatabaseHelper,
 * and the settings, terms and privacy screens. Sign-in is steered by the "signin.user" and
 * "signin.picture" system properties, which are set per test and cleared after each one, along
 * with the notification flag. Started activities are read from the application's queue;
 * drainStarted empties it before a click so that nextStarted returns only what that click started.
 * Grids are checked through the titles of the rows currently laid out.
 */
package com.pelrerel.official;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.onesignal.OneSignal;
import com.pelrerel.official.fragment.Fragment_UserLogin;
import com.pelrerel.official.home.Activity_Download;
import com.pelrerel.official.home.Activity_Fvrt;
import com.pelrerel.official.home.Activity_PrivacyPolicy;
import com.pelrerel.official.home.Activity_Settings;
import com.pelrerel.official.home.Activity_TermsOfUse;
import com.pelrerel.official.home.Activity_Upload;
import com.pelrerel.official.home.Activity_UserLoginDetect;
import com.pelrerel.official.home.Activity_UserProfileVisit;
import com.pelrerel.official.home.MainActivity;
import com.pelrerel.official.home.PlayerActivity_Status;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.video.core.database.DatabaseHelper;
import backend.StubBackend;

/** Jobs 10 (user area), 11 (favorites, downloads), 12 (another user's profile), 13 (settings). */
public class UserAreaTest extends BackendTest {

    /**
     * The test application, whose preferences and database the screens share.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // User 1 (the stand-in's default account) gets two more videos, five in all: two pages.
    @BeforeClass
    public static void giveUserOneTwoPages() {
        // Runs once for the class and changes the shared backend's records, so every test here
        // sees user 1 owning these two videos.
        backend.video(2).u_id = "1";
        backend.video(7).u_id = "1";
    }

    @Before
    public void reset() {
        // Static state outlives a test in the same JVM; resetting the ad click counter and the
        // shared video list keeps one test's clicks and lists out of the next.
        AppData.adClickCount = 0;
        MainActivity.videoList.clear();
        // Points the signed-in picture at an image the backend serves, so pictureShown can become
        // true.
        System.setProperty("signin.picture", backend.url() + "media/blue.png");
    }

    @After
    public void standInDefaults() {
        System.clearProperty("signin.user");
        System.clearProperty("signin.picture");
        // The settings test turns notifications off; this puts the default back for later tests.
        OneSignal.notificationsOn = true;
    }

    private Fragment_UserLogin userArea() {
        // Each call builds a new MainActivity, so a second call acts as a relaunch over the same
        // stored preferences.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.click_user).performClick();
        // The click shows the user fragment in the p_user container, where it is looked up.
        return (Fragment_UserLogin) main.getSupportFragmentManager().findFragmentById(R.id.p_user);
    }

    private static void signIn(View view) throws Exception {
        // The click starts sign-in in the background; the user info panel becoming visible marks
        // it done.
        view.findViewById(R.id.llFbButton).performClick();
        waitFor(() -> view.findViewById(R.id.userinfo).getVisibility() == View.VISIBLE);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the children the grid has laid out, in screen order, so rows scrolled out of view
     * are not listed.
     */
    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(text(grid.getChildAt(i), R.id.grid_title));
        }
        return titles;
    }

    private static Intent nextStarted() {
        // Pops the next intent started through the application, or null when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void drainStarted() {
        // Discards every queued intent so that the next check sees only what the following click
        // starts.
        while (nextStarted() != null) {
        }
    }

    private static void tapRow(RecyclerView grid, int position) {
        drainStarted();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // laid-out positions can be tapped.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    // The player gets the tapped position and the grid's list.
    private static void assertPlayerOpensAt(int position, String title) {
        Intent intent = nextStarted();
        assertEquals(PlayerActivity_Status.class.getName(), intent.getComponent().getClassName());
        // -1 is the fallback when the extra is missing, and no valid position equals it.
        assertEquals(position, intent.getIntExtra("position", -1));
        // The player reads the static MainActivity.videoList, so the tapped row must sit at the
        // same index there.
        assertEquals(title, MainActivity.videoList.get(position).getTitle());
    }

    private static boolean pictureShown(ImageView view) {
        // A missing drawable and the placeholder user image both count as no picture loaded.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.placeholderuser;
    }

    @Test
    public void userAreaSignsInListsOwnVideosAndLogsOut() throws Exception {
        Fragment_UserLogin fragment = userArea();
        View view = fragment.getView();
        // Before sign-in only the login page shows.
        assertEquals(View.VISIBLE, view.findViewById(R.id.loginpage).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.userinfo).getVisibility());

        signIn(view);
        // The default account's name, used when signin.user is unset.
        assertEquals("Demo User", text(view, R.id.name_text));
        waitFor(() -> pictureShown(view.findViewById(R.id.user_icon)));
        RecyclerView grid = view.findViewById(R.id.recyclerview);
        // user 1's videos, newest first
        waitFor(() -> titles(grid).contains(backend.video(16).title));

        // Row 1 of user 1's newest-first list is video 10.
        tapRow(grid, 1);
        assertPlayerOpensAt(1, backend.video(10).title);

        // Logout returns to the login page and shows a toast.
        view.findViewById(R.id.logout).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.loginpage).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.userinfo).getVisibility());
        assertEquals("Logout successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userAreaKeepsSignInAcrossLaunches() throws Exception {
        signIn(userArea().getView());

        // The second launch shows the signed-in panel without a sign-in click, so the sign-in is
        // stored across activity instances.
        View view = userArea().getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.userinfo).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.loginpage).getVisibility());
        assertEquals("Demo User", text(view, R.id.name_text));
        waitFor(() -> titles(view.findViewById(R.id.recyclerview)).contains(backend.video(16).title));

        view.findViewById(R.id.logout).performClick();
        // After logout a fresh launch shows the login page again, so logout clears the stored
        // sign-in.
        assertEquals(View.VISIBLE, userArea().getView().findViewById(R.id.loginpage).getVisibility());
    }

    @Test
    public void editNameRefusesEmptyFieldsAndSavesOnlyWhatTheServerAccepts() throws Exception {
        // Signs in as user 4, whose server record the edit will change.
        System.setProperty("signin.user", "4");
        View view = userArea().getView();
        signIn(view);
        view.findViewById(R.id.edit_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText first = dialog.findViewById(R.id.firstname_txt);
        EditText last = dialog.findViewById(R.id.lastname_txt);

        first.setText("");
        last.setText("Lopez");
        // An empty first name sets an error on that field and keeps the dialog open.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("You did not enter a first name", first.getError().toString());
        first.setText("Maya");
        last.setText("");
        dialog.findViewById(R.id.ok_btn).performClick();
        assertEquals("You did not enter a last name", last.getError().toString());
        assertTrue(dialog.isShowing());
        // Neither refused attempt reached the server.
        assertTrue(backend.userEdits().isEmpty());

        last.setText("Lopez");
        // With both names filled in, the edit is sent, and the dialog closes once the server
        // answers.
        dialog.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("Maya", backend.user("4").firstname);
        assertEquals("Lopez", backend.user("4").lastname);
        // The shown name is the first and last name joined by a space.
        assertEquals("Maya Lopez", text(view, R.id.name_text));
        assertEquals("Edited successfully", ShadowToast.getTextOfLatestToast());

        // an account the server does not know: the edit is refused and the name stays
        view.findViewById(R.id.logout).performClick();
        // 99 is an id the backend has no user for.
        System.setProperty("signin.user", "99");
        signIn(view);
        view.findViewById(R.id.edit_text).performClick();
        first.setText("Nobody");
        last.setText("Known");
        dialog.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> !dialog.isShowing());
        // The refused edit leaves the signed-in default name on screen.
        assertEquals("Demo User", text(view, R.id.name_text));
        // Only the edit for user 4 is recorded.
        assertEquals(1, backend.userEdits().size());
    }

    private static void assertOpens(View button, Class<? extends Activity> screen) {
        drainStarted();
        button.performClick();
        // Checks only the started component's class, not its extras.
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void userAreaButtonsOpenTheirScreens() throws Exception {
        View view = userArea().getView();
        // Terms and privacy open before sign-in.
        assertOpens(view.findViewById(R.id.tearmsofuse_button), Activity_TermsOfUse.class);
        assertOpens(view.findViewById(R.id.privacypolicy_button), Activity_PrivacyPolicy.class);
        signIn(view);
        // Downloads, favorites and settings are checked after sign-in, once the signed-in panel
        // holding them shows.
        assertOpens(view.findViewById(R.id.download), Activity_Download.class);
        assertOpens(view.findViewById(R.id.fvrt), Activity_Fvrt.class);
        assertOpens(view.findViewById(R.id.setting), Activity_Settings.class);
    }

    private static Activity_UserProfileVisit visit(String userId, String firstName, String lastName, String pic) {
        // The picture extra is a full URL to an image the backend serves; u_id picks whose videos
        // the profile lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_UserProfileVisit.class)
                .putExtra("firstname", firstName).putExtra("lastname", lastName)
                .putExtra("pic", backend.url() + "media/" + pic).putExtra("u_id", userId);
        return Robolectric.buildActivity(Activity_UserProfileVisit.class, intent).setup().get();
    }

    // Scrolls to the end until the title shows (the next page is asked for on the way).
    private static void scrollUntilShown(RecyclerView grid, String title) throws Exception {
        waitFor(() -> {
            // Each poll scrolls to the current last item, so the count grows as pages arrive and
            // the next poll scrolls further.
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return titles(grid).contains(title);
        });
    }

    @Test
    public void userVideoGridsLoadTheirNextPage() throws Exception {
        View view = userArea().getView();
        signIn(view);
        // Video 2 is one of the two videos given to user 1 in giveUserOneTwoPages.
        scrollUntilShown(view.findViewById(R.id.recyclerview), backend.video(2).title);

        // The profile screen for user 1 must page the same way.
        Activity_UserProfileVisit profile = visit("1", "Demo", "User", "blue.png");
        scrollUntilShown(profile.findViewById(R.id.recyclerview), backend.video(2).title);
    }

    @Test
    public void uploadLoginScreenSignsInAndOpensUploader() {
        Activity_UserLoginDetect login = Robolectric.buildActivity(Activity_UserLoginDetect.class).setup().get();
        drainStarted();
        login.findViewById(R.id.llFbButton).performClick();
        // Runs what the sign-in posted to the main looper, so no waitFor is needed here.
        ShadowLooper.idleMainLooper();
        assertEquals(Activity_Upload.class.getName(), nextStarted().getComponent().getClassName());
        // After opening the uploader, the login screen is finishing.
        assertTrue(login.isFinishing());
    }

    // A server video as the feeds' favorite and download buttons store it.
    private void store(boolean favorite, int id) {
        // Reads the video and its owner from the backend so the stored row matches what the server
        // returns.
        StubBackend.Video video = backend.video(id);
        StubBackend.User user = backend.user(video.u_id);
        DatabaseHelper db = new DatabaseHelper(app);
        // Media paths are stored as full URLs under the backend's media folder.
        String url = backend.url() + "media/";
        if (favorite) {
            // Favorites and downloads take the same fields: id, title, video URL, thumbnail URL,
            // owner id, first and last name, and picture URL.
            db.addFavorite(id, video.title, url + video.video, url + video.thumb, user.u_id, user.firstname, user.lastname, url + user.pic);
        } else {
            db.addDownload(id, video.title, url + video.video, url + video.thumb, user.u_id, user.firstname, user.lastname, url + user.pic);
        }
    }

    @Test
    public void favoritesAndDownloadsListTheDatabaseAndPlay() {
        store(true, 1);
        store(true, 6);
        store(false, 11);

        RecyclerView favorites = Robolectric.buildActivity(Activity_Fvrt.class).setup().get().findViewById(R.id.recyclerview);
        // Rows show in the order they were stored: 1, then 6.
        assertEquals(Arrays.asList(backend.video(1).title, backend.video(6).title), titles(favorites));
        tapRow(favorites, 1);
        // Row 1 plays video 6, so the screen puts its list into MainActivity.videoList in the same
        // order.
        assertPlayerOpensAt(1, backend.video(6).title);

        RecyclerView downloads = Robolectric.buildActivity(Activity_Download.class).setup().get().findViewById(R.id.recyclerview);
        assertEquals(Arrays.asList(backend.video(11).title), titles(downloads));
        tapRow(downloads, 0);
        assertPlayerOpensAt(0, backend.video(11).title);
    }

    private static void swipeToRefresh(Activity activity) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test call onRefresh as a swipe would, with no touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // Runs the reload that the refresh posted.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void favoritesAndDownloadsShowEmptyStateAndRefresh() throws Exception {
        Activity_Fvrt favorites = Robolectric.buildActivity(Activity_Fvrt.class).setup().get();
        Activity_Download downloads = Robolectric.buildActivity(Activity_Download.class).setup().get();
        // With an empty database, both screens show the no-video view.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.novideo).getVisibility());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.novideo).getVisibility());

        store(true, 5);
        store(false, 5);
        // each list is loaded twice and shows the row once
        favorites.findViewById(R.id.btn_retry).performClick();
        // Favorites load twice, once on retry and once on refresh; downloads load twice through
        // two refreshes.
        swipeToRefresh(favorites);
        swipeToRefresh(downloads);
        swipeToRefresh(downloads);
        // Each screen, loaded twice, still lists video 5 once, so a reload replaces the list
        // rather than adding to it.
        for (Activity screen : new Activity[]{favorites, downloads}) {
            assertEquals(View.GONE, screen.findViewById(R.id.novideo).getVisibility());
            assertEquals(Arrays.asList(backend.video(5).title), titles(screen.findViewById(R.id.recyclerview)));
        }
    }

    @Test
    public void profileShowsTheUserAndTheirVideos() throws Exception {
        Activity_UserProfileVisit profile = visit("2", "Asha", "Verma", "orange.png");
        // The name comes from the intent's first and last name extras.
        assertEquals("Asha Verma", text(profile.getWindow().getDecorView(), R.id.name_text));
        waitFor(() -> pictureShown(profile.findViewById(R.id.user_icon)));
        RecyclerView grid = profile.findViewById(R.id.recyclerview);
        // newest first
        waitFor(() -> titles(grid).equals(Arrays.asList(backend.video(15).title, backend.video(11).title,
                backend.video(6).title, backend.video(1).title)));
        // Row 2 of the list 15, 11, 6, 1 is video 6.
        tapRow(grid, 2);
        assertPlayerOpensAt(2, backend.video(6).title);
    }

    @Test
    public void settingsSwitchesStartFromStoredValuesAndStoreChanges() {
        // "play" is stored as false, so that switch must start off; no notification value is
        // stored here.
        app.getSharedPreferences("com.pelrerel.official", Context.MODE_PRIVATE).edit().putBoolean("play", false).commit();
        Activity_Settings settings = Robolectric.buildActivity(Activity_Settings.class).setup().get();
        SwitchCompat play = settings.findViewById(R.id.switchButton);
        SwitchCompat notification = settings.findViewById(R.id.switchButton_notification);
        assertFalse(play.isChecked());
        assertTrue(notification.isChecked());

        // Clicking each switch flips it and stores the new value.
        play.performClick();
        notification.performClick();
        // Turning notifications off sets OneSignal.notificationsOn to false at once.
        assertFalse(OneSignal.notificationsOn);

        // A new instance reads back play on and notifications off.
        Activity_Settings again = Robolectric.buildActivity(Activity_Settings.class).setup().get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.switchButton)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switchButton_notification)).isChecked());
    }

    @Test
    public void settingsSharesRatesAndOpensTermsAndPrivacy() {
        Activity_Settings settings = Robolectric.buildActivity(Activity_Settings.class).setup().get();
        assertOpens(settings.findViewById(R.id.termofuseclick), Activity_TermsOfUse.class);
        assertOpens(settings.findViewById(R.id.privacyclick), Activity_PrivacyPolicy.class);

        drainStarted();
        settings.findViewById(R.id.shareclick).performClick();
        // Sharing goes through a chooser that wraps the send intent.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the app's store page link with its package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.pelrerel.official"));

        settings.findViewById(R.id.rateusclick).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens the store page directly with ACTION_VIEW, and this link uses http, unlike
        // the share text.
        assertEquals("http://play.google.com/store/apps/details?id=com.pelrerel.official", rate.getDataString());
    }

    @Test
    public void termsAndPrivacyLoadTheirPagesAndHideProgressAt100() {
        // Both screens load their own page into a WebView with the same id.
        assertPageLoads(Activity_TermsOfUse.class, "https://terms-of-use.example/home");
        assertPageLoads(Activity_PrivacyPolicy.class, "https://privacy-policy.example/home");
    }

    private static void assertPageLoads(Class<? extends Activity> screen, String url) {
        // setup runs the lifecycle, which starts the page load.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        WebView web = activity.findViewById(R.id.webview_privacypolicy);
        View progress = activity.findViewById(R.id.progress_policy);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The WebChromeClient is called directly with progress values: 40 keeps the progress view
        // visible, and 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
