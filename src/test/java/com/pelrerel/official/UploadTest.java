/*
 * Drives the upload screen through Robolectric against the backend that BackendTest sets up. Each
 * test picks a video by answering the screen's picker with a content, document or file URI, then
 * checks toasts, views and what the backend received. Before the pick, the test registers
 * durations and frames with the media shadows so the screen can build its thumbnail strip. setUp
 * stores user id "2" in the app's preferences and copies the sample clip into external storage
 * before every test. Calls must come in this order: media info and frames first, then the click
 * that starts the picker, then answerPicker.
 */
package com.pelrerel.official;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrerel.official.home.Activity_Upload;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.video.common.adapter.ThumbnailAdapter;
import backend.StubBackend;

/**
 * The tests read uploads through BackendTest's backend field and wait for background work with its
 * waitFor.
 */
public class UploadTest extends BackendTest {

    private Application app;
    /**
     * Copy of the sample clip in external storage that the tests pick; setUp writes it again
     * before each test.
     */
    private File clip;

    /** The media store stand-in: answers a query with the path of the picked file. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, not the test; it must be set
         * before the screen queries the picked URI.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, selection and order: the cursor has one row whose only value is path,
         * which fits a projection of a single column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The first test expects "2" as the uploader's id, and that comes from this stored value;
        // commit writes it before the screen reads it.
        app.getSharedPreferences("com.pelrerel.official", Context.MODE_PRIVATE).edit().putString("u_id", "2").commit();
        clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        // REPLACE_EXISTING lets setUp copy again even though the previous test's copy is still
        // there.
        Files.copy(new File(StubBackend.MEDIA, "clip.mp4").toPath(), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    // A 7 s video to the media shadows: frames at 2, 4 and 6 s.
    private void media(File file) {
        // MediaInfo takes the duration in milliseconds (7000) and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(7000, 0));
        // Frame times are in microseconds: 2,000,000, 4,000,000 and 6,000,000 are below 7,000,000,
        // so three portrait 1080 x 1920 frames are registered, matching the three thumbnails the
        // first test expects.
        for (long us = 2000000; us < 7000000; us += 2000000) {
            ShadowMediaMetadataRetriever.addFrame(file.getPath(), us, Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        }
    }

    // Answers the picker the screen started with the given video, its stream read from file.
    private void answerPicker(Activity_Upload activity, Uri uri, File file) throws Exception {
        // Makes the content resolver return the file's bytes for uri when the screen opens the
        // pick.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        // Takes the next queued start-for-result request, so a select click must have started the
        // picker before this call.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Delivers RESULT_OK with the URI as data to the screen's result handling, as a picker
        // would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Runs the work the result handling posted to the main looper, so the views are updated
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, visiting children
     * in index order; it returns null when none matches, so a missing label makes the caller's
     * performClick throw NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The latest toast carries the message for the check that stopped the upload.
     */
    private static String clickUpload(Activity_Upload activity) {
        activity.findViewById(R.id.uploadBtnNewVideo).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void picksCategorizesAndUploadsAVideo() throws Exception {
        // setup runs create, start and resume, so the screen's views exist before the clicks.
        Activity_Upload activity = Robolectric.buildActivity(Activity_Upload.class).setup().get();
        activity.findViewById(R.id.uploadRLSelectVideo).performClick();
        // Selecting a video without the permission first asks for read access to external storage.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Feeds the grant back with request code 2 so the screen goes on to open the picker that
        // answerPicker answers.
        activity.onRequestPermissionsResult(2, activity.requiredPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        MediaProvider.path = clip.getPath();
        // Registers the provider under authority "media", the authority of the content URI picked
        // below, so the screen's path lookup gets clip's path.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        media(clip);
        answerPicker(activity, Uri.parse("content://media/external/video/media/7"), clip);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_play).getVisibility());
        ThumbnailAdapter strip = (ThumbnailAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview_thumb)).getAdapter();
        assertEquals(3, strip.getItemCount());
        // Frames of 1080 x 1920 come back 250 wide: the short side is scaled to the thumbnail
        // size, as the scaleBitmap test shows.
        assertEquals(250, strip.frames.get(0).getWidth()); // frames are kept at the thumbnail's size
        // The title defaults to the file name without its extension: clip.mp4 gives "clip".
        assertEquals("clip", ((EditText) activity.findViewById(R.id.uploadEdtVideoTitle)).getText().toString());
        // The thumbnail is written as a JPEG named after the video into the Temp folder under
        // AppData.folderName.
        File thumb = new File(Environment.getExternalStorageDirectory(), AppData.folderName + "/Temp/clip.jpg");
        assertTrue(thumb.length() > 0);

        activity.findViewById(R.id.selectcategory).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, "Love").performClick();
        find(dialog, "Funny").performClick();
        find(dialog, "Done").performClick();
        ShadowLooper.idleMainLooper();
        // Ticked labels are joined with ", " in the order they were ticked.
        assertEquals("Love, Funny", ((EditText) activity.findViewById(R.id.textviewtag)).getText().toString());

        // with the server out of reach the upload fails, says so and keeps the form
        System.setProperty("backend.url", "http://localhost:1/");
        activity.findViewById(R.id.uploadBtnNewVideo).performClick();
        // The click shows a progress dialog; once it closes, the failed request has finished.
        final ProgressDialog failing = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !failing.isShowing());
        assertEquals("Video upload failed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_play).getVisibility());
        assertEquals("Love, Funny", ((EditText) activity.findViewById(R.id.textviewtag)).getText().toString());
        // Restores the backend URL for the successful upload and for later tests, since system
        // properties outlive this test.
        System.setProperty("backend.url", backend.url());

        activity.findViewById(R.id.uploadBtnNewVideo).performClick();
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The progress maximum is the file length in bytes, so progress counts bytes sent.
        assertEquals(clip.length(), progress.getMax());
        waitFor(() -> !progress.isShowing());
        assertEquals("Video upload successfully", ShadowToast.getTextOfLatestToast());
        // The failed attempt never reached the backend, so the first recorded upload is this one.
        StubBackend.Upload upload = backend.uploads().get(0);
        assertEquals("2", upload.userId);
        assertEquals("clip", upload.title);
        assertEquals("Love, Funny", upload.tag);
        // The stored video must match the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(upload.video.toPath()));
        assertTrue(upload.thumbnail.length() > 0);
        // After success the form is reset: the select area returns, the tag is empty and the strip
        // has no frames.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.uploadRLSelectVideo).getVisibility());
        assertEquals("", ((EditText) activity.findViewById(R.id.textviewtag)).getText().toString());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview_thumb)).getAdapter().getItemCount());
        // the next upload's category dialog starts unticked and sets the tag field again
        activity.findViewById(R.id.selectcategory).performClick();
        ShadowLooper.idleMainLooper();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Love was ticked for the previous upload but starts unticked now.
        assertFalse(((CheckBox) find(dialog, "Love")).isChecked());
        find(dialog, "Sad").performClick();
        find(dialog, "Done").performClick();
        // No looper idle is needed here: Done sets the tag field during the click.
        assertEquals("Sad", ((EditText) activity.findViewById(R.id.textviewtag)).getText().toString());
    }

    @Test
    public void uploadChecksComeInOrderNoVideoSizeTitleCategory() throws Exception {
        // With the permission granted before the screen starts, a select click opens the picker at
        // once, with no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity_Upload activity = Robolectric.buildActivity(Activity_Upload.class).setup().get();
        EditText title = activity.findViewById(R.id.uploadEdtVideoTitle);
        // First check: with nothing picked, the click reports that no video was selected.
        assertEquals("Please select a video", clickUpload(activity));

        // 20,388,608 bytes is refused even with no title, picked as a storage document
        File big = new File(Environment.getExternalStorageDirectory(), "big.mp4");
        // setLength gives the file this length without writing content; only its size matters
        // here.
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(20388608);
        }
        // Registers a provider for the external storage documents authority together with the
        // documents-provider intent filter, so DocumentsContract treats the URIs below as document
        // URIs.
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = app.getPackageName();
        provider.name = "ExternalStorageProvider";
        provider.authority = "com.android.externalstorage.documents";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(provider.packageName, provider.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        media(big);
        activity.findViewById(R.id.uploadRLSelectVideo).performClick();
        // The document id "primary:big.mp4" names big.mp4 on the primary volume, which is the file
        // just created in external storage.
        answerPicker(activity, DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:big.mp4"), big);
        // The title is emptied to show that the size check comes before the title check.
        title.setText("");
        assertEquals("Please select a video of less than 20 MB", clickUpload(activity));
        // a document on another volume has no path: the pick is refused
        activity.findViewById(R.id.uploadRLSelectVideo).performClick();
        answerPicker(activity, DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "1234-5678:big.mp4"), big);
        assertEquals("Please select a video", ShadowToast.getTextOfLatestToast());

        // close clears the picked video
        activity.findViewById(R.id.close_video).performClick();
        assertEquals("Please select a video", clickUpload(activity));

        // The clip gets its 7 s media info and frames again before it is picked.
        media(clip);
        activity.findViewById(R.id.uploadRLSelectVideo).performClick();
        // A file URI carries the path directly, with no provider lookup.
        answerPicker(activity, Uri.fromFile(clip), clip);
        title.setText("");
        assertEquals("Please enter a video title", clickUpload(activity));
        title.setText("My clip");
        // Last check: with a title but no category ticked, the category message comes next.
        assertEquals("Please select a category", clickUpload(activity));
    }

    // A video under two seconds, named without an extension, gets its thumbnail from its start;
    // one of 40 minutes gets a frame every two seconds.
    @Test
    public void shortAndLongVideosGetTheirFrames() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity_Upload activity = Robolectric.buildActivity(Activity_Upload.class).setup().get();
        File bare = new File(Environment.getExternalStorageDirectory(), "bare");
        Files.copy(clip.toPath(), bare.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A duration of 1000 ms is under two seconds, so the only frame registered is at time 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bare.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaMetadataRetriever.addFrame(bare.getPath(), 0, Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        activity.findViewById(R.id.uploadRLSelectVideo).performClick();
        answerPicker(activity, Uri.fromFile(bare), bare);
        // With no extension, the whole file name becomes the title.
        assertEquals("bare", ((EditText) activity.findViewById(R.id.uploadEdtVideoTitle)).getText().toString());
        assertTrue(new File(Environment.getExternalStorageDirectory(), AppData.folderName + "/Temp/bare.jpg").length() > 0);

        // 2,400,000 ms is 40 minutes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(2400000, 0));
        // One small bitmap is shared by all 1199 frames.
        Bitmap frame = Bitmap.createBitmap(108, 192, Bitmap.Config.ARGB_8888);
        // Frames every 2,000,000 us from 2 s up to, but not including, 2,400 s: (2,398 - 2) / 2 +
        // 1 = 1199 frames, the count the strip must show.
        for (long us = 2000000; us < 2400000000L; us += 2000000) {
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), us, frame);
        }
        activity.findViewById(R.id.uploadRLSelectVideo).performClick();
        answerPicker(activity, Uri.fromFile(clip), clip);
        assertEquals(1199, ((RecyclerView) activity.findViewById(R.id.recyclerview_thumb)).getAdapter().getItemCount());
    }

    @Test
    public void scaleBitmapGivesTheShortSideTheSizeAndRoundToEvenDropsExactHalves() {
        // For 1080 x 1920 and size 250, the short side (width) becomes 250 and the height 1920 x
        // 250 / 1080 = 444.4, kept as 444.
        Bitmap portrait = Activity_Upload.scaleBitmap(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888), 250, 250);
        assertEquals(250, portrait.getWidth());
        assertEquals(444, portrait.getHeight());
        // Landscape is the mirror case: 1920 x 1080 gives 444 x 250.
        Bitmap landscape = Activity_Upload.scaleBitmap(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888), 250, 250);
        assertEquals(444, landscape.getWidth());
        assertEquals(250, landscape.getHeight());
        Bitmap square = Activity_Upload.scaleBitmap(Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888), 250, 250);
        assertEquals(250, square.getWidth());
        assertEquals(250, square.getHeight());
        // Exact halves go down (56.5 to 56, 57.5 to 57), while other fractions go to the nearest
        // whole number (56.7 to 57, 56.2 to 56).
        assertEquals(56, Activity_Upload.roundToEven(56.5F));
        assertEquals(57, Activity_Upload.roundToEven(57.5F));
        assertEquals(57, Activity_Upload.roundToEven(56.7F));
        assertEquals(56, Activity_Upload.roundToEven(56.2F));
    }
}
