/*
 * Lets the user pick an MP4 video, resolves the picked content to a file path, previews it in a JZ
 * player with a strip of frames, saves a JPEG thumbnail and then uploads video, thumbnail and form
 * fields as one multipart request with a progress dialog. The activity's fields carry the state
 * between steps: onActivityResult fills videoFile, thumbFile, frames and videoSize, the category
 * dialog fills selectedTag, and the inner UploadTask reads them all. A pick must succeed before
 * Upload is accepted, because the button checks videoSize first. The close button and a successful
 * upload both reset the form to the "select video" layout.
 */
package com.pelrerel.official.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.JzvdStd;

import com.abdeveloper.library.MultiSelectDialog;
import com.abdeveloper.library.MultiSelectModel;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.media.MediaPathUtils;
import app.video.common.adapter.ThumbnailAdapter;
import app.video.common.listener.CategorySelectionCallback;
import app.video.common.listener.UploadProgressListener;
import app.video.common.network.MultipartUtility;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for choosing, previewing and uploading one video at a time; its public fields are shared
 * with the inner UploadTask, which reads and resets them.
 */
@TargetApi(16)
public class Activity_Upload extends AppCompatActivity implements View.OnClickListener {
    public static double MB_BYTES = 1024 * 1024;
    public static double GB_BYTES = MB_BYTES * 1024;

    /**
     * Checked before the picker opens; a missing grant requests these same permissions with
     * request code 2.
     */
    public String[] requiredPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * The categories shown in the dialog, with ids 1 to 13; rebuilt after each successful upload.
     */
    public ArrayList<MultiSelectModel> categories;
    public EditText tagInput;
    /**
     * Tag name returned by the category dialog; this, not the tag field's text, is sent as the
     * "tag" form field.
     */
    public String selectedTag;
    public RecyclerView thumbList;
    /**
     * Frame strip for the thumbnail list, one entry per two seconds of video; an entry is null
     * when no frame could be read at that time.
     */
    public ArrayList<Bitmap> frames;
    public ThumbnailAdapter thumbAdapter;
    /**
     * Absolute path of the JPEG written by saveThumbnail for the current pick.
     */
    public String thumbPath;
    public File thumbFile;
    public EditText titleInput;
    public RelativeLayout selectVideoLayout;
    public ImageView closeVideoButton;
    public SharedPreferences prefs;
    public RelativeLayout videoPlayLayout;
    public JzvdStd videoView;
    /**
     * Byte size of the picked video; 0 means no usable video, which makes the Upload button
     * refuse.
     */
    public long videoSize;
    public String videoPath;
    public File videoFile;
    /**
     * Copied from the title field when Upload is pressed and sent as both "videoname" and
     * "imagename".
     */
    public String videoTitle;
    public ImageView categoryButton;
    /**
     * The same list object is given to the dialog as its previously selected ids.
     */
    public ArrayList<Integer> selectedCategoryIds;
    public MultiSelectDialog categoryDialog;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_activity);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        categoryButton = findViewById(R.id.selectcategory);
        tagInput = findViewById(R.id.textviewtag);
        if (getSupportActionBar() != null) {
            // The up arrow is only enabled from API 19; the home icon is shown on every version.
            if (Build.VERSION.SDK_INT >= 19) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        thumbList = (RecyclerView) findViewById(R.id.recyclerview_thumb);
        AppData.WrapContentLinearLayout mLinearLayoutManager = new AppData.WrapContentLinearLayout(Activity_Upload.this, LinearLayoutManager.HORIZONTAL, false);
        thumbList.setLayoutManager(mLinearLayoutManager);

        // Permits all main-thread disk and network work without StrictMode penalties; frame
        // extraction and thumbnail writing in onActivityResult run on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Read by the upload task for the "u_id" entry sent as the user id.
        prefs = getApplicationContext().getSharedPreferences("com.pelrerel.official", Context.MODE_PRIVATE);

        titleInput = (EditText) findViewById(R.id.uploadEdtVideoTitle);
        selectVideoLayout = (RelativeLayout) findViewById(R.id.uploadRLSelectVideo);
        Button uploadBtn = (Button) findViewById(R.id.uploadBtnNewVideo);

        videoPlayLayout = (RelativeLayout) findViewById(R.id.video_play);
        closeVideoButton = (ImageView) findViewById(R.id.close_video);

        // Start in the "select video" state: picker shown, player and close button hidden.
        videoPlayLayout.setVisibility(View.GONE);
        selectVideoLayout.setVisibility(View.VISIBLE);
        closeVideoButton.setVisibility(View.GONE);

        videoView = (JzvdStd) findViewById(R.id.video_view);
        selectVideoLayout.setOnClickListener(this);
        uploadBtn.setOnClickListener(this);

        closeVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the empty form, stops playback and sets videoSize to 0 so Upload
                // refuses until a new pick.
                videoPlayLayout.setVisibility(View.GONE);
                selectVideoLayout.setVisibility(View.VISIBLE);
                closeVideoButton.setVisibility(View.GONE);
                Jzvd.releaseAllVideos();
                titleInput.setText("");
                tagInput.setText("");
                videoSize = 0;
                // frames and thumbFile are still null before the first pick; the catch blocks
                // absorb that case.
                try {
                    if(!frames.isEmpty()){
                        frames.clear();
                        thumbAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Removes the thumbnail JPEG written for the video being discarded.
                    AppData.deleteFile(thumbFile.getPath());
                    thumbFile.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button tearmsofuseButton = (Button) findViewById(R.id.tearmsofuse_button);
        Button privacypolicyButton = (Button) findViewById(R.id.privacypolicy_button);
        // OR-ing the underline flag into the existing paint flags keeps the other text flags.
        tearmsofuseButton.setPaintFlags(tearmsofuseButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacypolicyButton.setPaintFlags(privacypolicyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tearmsofuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Activity_TermsOfUse.class);
                startActivity(i);

            }
        });
        privacypolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Activity_PrivacyPolicy.class);
                startActivity(i);

            }
        });


        setTitle("Upload Video");

        try {
            if (getSupportActionBar() != null) {

                getSupportActionBar().setElevation(0);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The dialog allows any number of categories from zero up to all thirteen; it starts from
        // the shared selectedCategoryIds list and edits a copy of it.
        selectedCategoryIds = new ArrayList<>();
        categories = new ArrayList<>();
        categories.add(new MultiSelectModel(1, "Love"));
        categories.add(new MultiSelectModel(2, "Sad"));
        categories.add(new MultiSelectModel(3, "Funny"));
        categories.add(new MultiSelectModel(4, "Attitude"));
        categories.add(new MultiSelectModel(5, "Dance"));
        categories.add(new MultiSelectModel(6, "Breakup"));
        categories.add(new MultiSelectModel(7, "Dialogue"));
        categories.add(new MultiSelectModel(8, "Inspiration"));
        categories.add(new MultiSelectModel(9, "Friendship"));
        categories.add(new MultiSelectModel(10, "Festival"));
        categories.add(new MultiSelectModel(11, "Devotional"));
        categories.add(new MultiSelectModel(12, "Boy"));
        categories.add(new MultiSelectModel(13, "Girl"));
        MultiSelectDialog dialog = new MultiSelectDialog();
        dialog.title = "Select Category";
        dialog.titleSize = 25.0F;
        dialog.positiveText = "Done";
        dialog.negativeText = "Cancel";
        dialog.minSelectionLimit = 0;
        dialog.maxSelectionLimit = categories.size();
        dialog.previouslySelectedIds = selectedCategoryIds;
        dialog.currentlySelectedIds = new ArrayList<>(dialog.previouslySelectedIds);
        dialog.multiSelectList(categories);
        dialog.submitCallbackListener = new MultiSelectDialog.SubmitCallbackListener() {
            @Override
            public void onSelected(ArrayList<Integer> ids, ArrayList<String> names, String tagName) {
                // Both the field used to send the tag and the visible text are set here; the
                // Upload check looks at the visible text.
                selectedTag = tagName;
                tagInput.setText(selectedTag);
            }

            @Override
            public void onCancel() {

            }
        };
        categoryDialog = dialog;

        categoryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows whichever dialog categoryDialog holds at click time, so the dialog rebuilt
                // after an upload is picked up here.
                categoryDialog.show(getSupportFragmentManager(), "multiSelectDialog");
            }
        });

    }


    @Override
    public void onBackPressed() {

        // When the player consumes the back press, the activity stays open.
        if (!Jzvd.backPress()) {
            super.onBackPressed();

        }
    }

    /**
     * Raw AsyncTask that owns the progress dialog; inner, so it reads and resets the activity's
     * form fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class UploadTask extends AsyncTask implements DialogInterface.OnCancelListener {

        /**
         * Used only for the progress maximum; the video part is read from the activity's own
         * videoFile field.
         */
        public File videoFile;
        public final Context context;
        public ProgressDialog progressDialog;
        public String uploadUrl;
        /**
         * Shadows the activity's thumbFile, so onPostExecute deletes the file this task uploaded.
         */
        public File thumbFile;


        public UploadTask(Context context, String URL, File videoFile, File thumbFile) {
            this.videoFile = videoFile;
            this.thumbFile = thumbFile;
            this.context = context;
            uploadUrl = URL;

        }

        // lets the upload progress listener publish progress on this task
        public static void publishUploadProgress(UploadTask task, Object[] values) {
            // values[0] must be an Integer on the same scale as the dialog maximum, the video's
            // length in bytes, since onProgressUpdate casts it.
            task.publishProgress(values);
        }


        @Override
        public void onPreExecute() {
            // Horizontal, non-cancelable bar whose maximum is the video's byte length.
            progressDialog = new ProgressDialog(context, R.style.MyDialogThemeprogress);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            // The cast to int holds because Upload only starts for files under 20,388,608 bytes.
            progressDialog.setMax((int) videoFile.length());
            progressDialog.show();
        }


        @Override
        public void onProgressUpdate(Object[] values) {
            Integer progress = (Integer) values[0];
            progressDialog.setProgress(progress);
        }


        @Override
        public Object doInBackground(Object[] params) {
            List<String> response;
            try {
                MultipartUtility multipart = new MultipartUtility
                        (uploadUrl, "UTF-8");


                // Progress is reported only while the video part is written; the listener is
                // cleared before the thumbnail part, so the bar tracks the video bytes alone.
                multipart.progressListener = new UploadProgressListener(this);

                multipart.addFormField("action", "pending");
                multipart.addFormField("status", "hide");

                multipart.addFormField("videoname", videoTitle);
                multipart.addFormField("title", titleInput.getText().toString());


                multipart.addFormField("tag", selectedTag);

                // Falls back to a fixed default when no "u_id" has been stored.
                multipart.addFormField("userid", prefs.getString("u_id", "0000000000000000"));
                multipart.addFilePart("myFile", Activity_Upload.this.videoFile);
                multipart.progressListener = null;
                multipart.addFormField("imagename", videoTitle);

                multipart.addFilePart("myFile_image", thumbFile);

                // Completes the request and returns the server's reply lines, which are only
                // logged.
                response = multipart.finish();

                System.out.println("SERVER REPLIED:");

                for (String line : response) {
                    System.out.println(line);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                return "Video upload failed";
            }

            return "Video upload successfully";
        }

        @Override
        public void onPostExecute(Object result) {
            System.out.println("SUCCESS");
            // The dialog is zeroed and dismissed for both outcomes before the result is checked.
            progressDialog.setMax(0);
            progressDialog.setProgress(0);
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), (String) result,
                    Toast.LENGTH_SHORT).show();
            // A failed upload keeps the form, so the same video can be sent again.
            if (!"Video upload successfully".equals(result)) {
                return;
            }
            // Same reset as the close button, plus clearing videoTitle.
            videoPlayLayout.setVisibility(View.GONE);
            selectVideoLayout.setVisibility(View.VISIBLE);
            closeVideoButton.setVisibility(View.GONE);
            Jzvd.releaseAllVideos();
            titleInput.setText("");
            videoTitle = "";
            videoSize = 0;
            try {
                    if(!frames.isEmpty()){
                        frames.clear();
                        thumbAdapter.notifyDataSetChanged();
                    }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                AppData.deleteFile(thumbFile.getPath());
                thumbFile.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A fresh id list and dialog replace the old ones, so the next video starts with no
            // categories chosen; this dialog's callback is a CategorySelectionCallback bound to
            // this task.
            selectedCategoryIds = new ArrayList<>();
            categories = new ArrayList<>();
            categories.add(new MultiSelectModel(1, "Love"));
            categories.add(new MultiSelectModel(2, "Sad"));
            categories.add(new MultiSelectModel(3, "Funny"));
            categories.add(new MultiSelectModel(4, "Attitude"));
            categories.add(new MultiSelectModel(5, "Dance"));
            categories.add(new MultiSelectModel(6, "Breakup"));
            categories.add(new MultiSelectModel(7, "Dialogue"));
            categories.add(new MultiSelectModel(8, "Inspiration"));
            categories.add(new MultiSelectModel(9, "Friendship"));
            categories.add(new MultiSelectModel(10, "Festival"));
            categories.add(new MultiSelectModel(11, "Devotional"));
            categories.add(new MultiSelectModel(12, "Boy"));
            categories.add(new MultiSelectModel(13, "Girl"));
            MultiSelectDialog dialog = new MultiSelectDialog();
            dialog.title = "Select Category";
            dialog.titleSize = 25.0F;
            dialog.positiveText = "Done";
            dialog.negativeText = "Cancel";
            dialog.minSelectionLimit = 0;
            dialog.maxSelectionLimit = categories.size();
            dialog.previouslySelectedIds = selectedCategoryIds;
            dialog.currentlySelectedIds = new ArrayList<>(dialog.previouslySelectedIds);
            dialog.multiSelectList(categories);
            dialog.submitCallbackListener = new CategorySelectionCallback(this);
            categoryDialog = dialog;

            tagInput.setText("");
        }


        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancels with interruption allowed, then dismisses the dialog that reported the
            // cancel.
            this.cancel(true);
            dialog.dismiss();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {

        // The toolbar's up arrow goes through onBackPressed, so the player gets the first chance
        // to handle it.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Both the chooser here and the pick after a permission grant use request code 1,
            // which onActivityResult handles.
            case R.id.uploadRLSelectVideo:
                if (checkPermissions(this.requiredPermissions)) {
                    Intent mediaChooser = new Intent();
                    // Only MP4 content is offered by the chooser.
                    mediaChooser.setType("video/mp4");
                    mediaChooser.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(mediaChooser, "Select Video"), 1);

                } else {
                    ActivityCompat.requestPermissions(this, this.requiredPermissions, 2);
                }

                break;

            case R.id.uploadBtnNewVideo:
                // Checks run in order: a pick exists, the size is below 20,388,608 bytes, the
                // title is not empty, and the tag field is not empty; the first failing check
                // shows its message and stops.
                if (videoSize == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.pleaseselectvideo), Toast.LENGTH_SHORT).show();
                }  else if (videoSize >= 20_388_608) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.pleaseselectlessthan), Toast.LENGTH_SHORT).show();
                } else if (titleInput.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.pleaseentervideotitle), Toast.LENGTH_SHORT).show();
                }  else if (tagInput.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.pleaseselectcategory), Toast.LENGTH_SHORT).show();
                } else if (videoSize != 0) {
                    videoTitle = titleInput.getText().toString();
                    // Flag 11 combines Base64 URL_SAFE, NO_WRAP and NO_PADDING; the decoded bytes
                    // become the upload URL in the platform's default charset.
                    byte[] urlAsBytes = Base64.decode(AppData.calluploadportrait(), 11);
                    String FILE_UPLOAD_URL2 = new String(urlAsBytes);
                    // The task receives the current videoFile and thumbFile; it runs off the main
                    // thread while the dialog blocks the screen.
                    new UploadTask(this, FILE_UPLOAD_URL2, videoFile, thumbFile).execute();
                } else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.pleaseselectvideo), Toast.LENGTH_SHORT).show();
                }

                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the video pick is handled; every other result goes straight to super.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Uri uri = data.getData();


            // resolve the picked content to a file system path
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, uri)) {
                    // External storage ids look like "primary:Movies/a.mp4", which becomes the
                    // external storage root plus "/Movies/a.mp4"; any volume other than "primary"
                    // gives no path.
                    if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                        String[] split = DocumentsContract.getDocumentId(uri).split(":");
                        if ("primary".equalsIgnoreCase(split[0])) {
                            videoPath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        } else {
                            videoPath = null;
                        }
                    } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        String id = DocumentsContract.getDocumentId(uri);
                        // Download ids are either "raw:" followed by a real path, which is used as
                        // it is, or a number appended to the public downloads URI and looked up in
                        // its data column.
                        if (id.startsWith("raw:")) {
                            videoPath = id.replaceFirst("raw:", "");
                        } else {
                            uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id).longValue());
                            videoPath = MediaPathUtils.getDataColumn(this, uri, null, null);
                        }
                    } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        // Media ids look like "video:42"; the type picks the MediaStore table and
                        // 42 is matched against "_id".
                        String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                        String str = split2[0];
                        Uri uri2 = null;
                        if ("image".equals(str)) {
                            uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(str)) {
                            uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(str)) {
                            uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        videoPath = MediaPathUtils.getDataColumn(this, uri2, "_id=?", new String[]{split2[1]});
                    } else {
                        videoPath = null;
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    // For this photos authority the last path segment is taken as the path.
                    if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                        videoPath = uri.getLastPathSegment();
                    } else {
                        videoPath = MediaPathUtils.getDataColumn(this, uri, null, null);
                    }
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    videoPath = uri.getPath();
                } else {
                    videoPath = null;
                }
            } else {
                // Before KitKat the path is read from the DATA column of the first row the loader
                // returns.
                String[] projection = {MediaStore.Video.Media.DATA};
                CursorLoader loader = new CursorLoader(this, uri, projection, null, null, null);
                Cursor cursor = loader.loadInBackground();
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    cursor.moveToFirst();
                    videoPath = cursor.getString(column_index);
                    cursor.close();
                } else {
                    videoPath = null;
                }
            }

            // Every branch above that cannot resolve a path leaves videoPath null; such a pick is
            // refused.
            if (videoPath == null) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.pleaseselectvideo), Toast.LENGTH_SHORT).show();
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            // From here on the pick is a real file: its metadata supplies frames and the player
            // supplies the duration in milliseconds.
            videoFile = new File(videoPath);
            Uri Videouri = Uri.parse(videoFile.toString());
            MediaMetadataRetriever m = new MediaMetadataRetriever();
            m.setDataSource(videoFile.getAbsolutePath());
            frames = new ArrayList<>();

            MediaPlayer mp = MediaPlayer.create(getBaseContext(), Videouri);
            final int duration = mp.getDuration();
            mp.release();
            // The file name without its last extension fills the title, so "clip.mp4" gives "clip"
            // and "a.b.mp4" gives "a.b".
            titleInput.setText(videoFile.getName().replaceFirst("[.][^.]+$", ""));

            // one frame every two seconds, kept at the thumbnail's size (times in microseconds, as
            // longs, so a long video does not overflow)
            for (long i = 2000000; i < duration * 1000L; i += 2000000) {
                Bitmap bitmap =
                        m.getFrameAtTime(i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                frames.add(bitmap == null ? null : scaleBitmap(bitmap, 250, 250));
            }
            Bitmap bitmap = null;
            try {
                if (!frames.isEmpty()) {
                    bitmap = frames.get(0);
                } else {
                    // A video shorter than two seconds has no frame in the strip; its start is used.
                    bitmap = m.getFrameAtTime(0);
                }
                // The retriever is released only once the fallback frame is read.
                m.release();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // The 250-sized copy becomes the upload thumbnail, and the player preview below gets
            // the first frame.
            Bitmap rescaledBitmap = scaleBitmap(bitmap, 250, 250);
            // The adapter shares the frames list, so later clear() calls followed by
            // notifyDataSetChanged empty the strip.
            thumbAdapter = new ThumbnailAdapter(getApplicationContext(), frames, new ThumbnailAdapter.Listener() {
            });
            thumbList.setAdapter(thumbAdapter);

            // The player gets the resolved path, normal screen mode and the platform media engine;
            // the simulated start-button click begins playback at once.
            videoView.setUp(new JZDataSource(videoPath, ""), Jzvd.SCREEN_NORMAL, JZMediaSystem.class);
            videoPlayLayout.setVisibility(View.VISIBLE);
            selectVideoLayout.setVisibility(View.GONE);
            closeVideoButton.setVisibility(View.VISIBLE);
            videoView.startButton.performClick();
            Jzvd.setVideoImageDisplayType(0);
            try {
                // show the first frame as the player's thumbnail
                RequestManager requestManager = com.bumptech.glide.Glide.with(this);
                RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
                requestBuilder = requestBuilder.load(bitmap);
                requestBuilder.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(videoView.thumbImageView);
            }  catch (Exception e) {
                e.printStackTrace();
            }
            // Writing the thumbnail needs videoFile set, because its file name comes from the
            // video's name.
            thumbPath = saveThumbnail(rescaledBitmap);
            thumbFile = new File(thumbPath);

            try {
                // Opening the picked content checks it can be read; the size itself comes from the
                // resolved file, and stays 0 when the stream does not open.
                InputStream fileInputStream = getContentResolver().openInputStream(data.getData());
                // The Upload button's size checks rely on this value: the size of the file that
                // is uploaded, once the picked content opens.
                if (fileInputStream != null) {
                    videoSize = videoFile.length();
                    fileInputStream.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Returns true below API 23 or for a null array, since runtime grants apply only from
     * Marshmallow; otherwise false at the first permission not granted.
     */
    private boolean checkPermissions(String[] permissions) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null) {
            for (String permission : permissions) {

                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // Only the first grant result is checked, matching the one permission requested; a grant
        // opens a MediaStore video picker under request code 1.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(Intent.createChooser(intent, "Select Video"), 1);
        } else {
            Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Keeps the shorter side at the wanted size and scales the longer side to keep the aspect
     * ratio: 1920x1080 at 250 gives roundToEven(444.44) = 444, so 444x250, and a square frame
     * stays 250x250.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width < height) {
            wantedHeight = roundToEven((float) wantedWidth * height / width);
        } else if (width > height) {
            wantedWidth = roundToEven((float) wantedHeight * width / height);
        }


        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, wantedWidth, wantedHeight, true);
        return scaled;
    }

    /**
     * Rounds to the nearest integer, with exact halves going down: 56.3 gives 56, 56.7 gives 57,
     * 56.5 gives 56 and 57.5 gives 57.
     */
    public static int roundToEven(float ffff) {
        //56.5 -> 56
        int aaaa = (int) (0.5F + ffff);
        // aaaa is the value rounded half up; a zero remainder means ffff ended in exactly .5, so
        // the truncated value is returned instead.
        return ((((0.5F + ffff) - aaaa) % 2.0F) == 0.0F) ? (int) ffff : aaaa;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a Temp folder under the app's folder on
     * external storage and returns its path; a later pick of a video with the same name overwrites
     * the file.
     */
    public final String saveThumbnail(Bitmap bmp) {
        String fileName = "";
        File dir = null;
        try {


            File sdCard = Environment.getExternalStorageDirectory();
            dir = new File(sdCard.getAbsolutePath() + "/" + AppData.folderName + "/Temp");
            // Creates the Temp folder and any missing parents; existing folders are left as they
            // are.
            dir.mkdirs();
            // The extension is replaced, so "clip.mp4" becomes "clip.jpg" in the Temp folder; a
            // name with no dot keeps it whole, as the title does.
            fileName = videoFile.getName().replaceFirst("[.][^.]+$", "") + ".jpg";
            File file = new File(dir, fileName);
            FileOutputStream fOut = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The path is built and returned even when writing failed, since the exceptions above are
        // only logged.
        return dir.getAbsolutePath() + "/" + fileName;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases every JZ player so playback does not continue while the screen is
        // hidden.
        Jzvd.releaseAllVideos();
    }


}
