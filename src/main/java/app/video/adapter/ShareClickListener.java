package app.video.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.downloader.OnPauseListener;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.model.videomodel;

import java.io.File;

/**
 * Click handler for a row's WhatsApp button. If the video file is on disk, it is shared to
 * WhatsApp right away. Otherwise it is downloaded, and ShareCompleteCallback shares it when its
 * onDownloadComplete() runs.
 */
public class ShareClickListener implements View.OnClickListener {

    // Final dependencies (must be passed in from the ViewHolder)
    public final VideoAdapter2 adapter;
    public final videomodel video;
    public final VideoAdapter2.VideoViewHolder holder; // Use the inner class type

    // Constructor to hold all data needed during the click
    public ShareClickListener(VideoAdapter2 adapter, videomodel video, VideoAdapter2.VideoViewHolder holder) {
       this.adapter=adapter;
        this.video = video;
        this.holder = holder;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onClick(View v) {
        final int VERSION_CODES = Build.VERSION.SDK_INT;


        // Tell the adapter which file we are interested in
        adapter.currentVideoFile = new File(Environment.getExternalStorageDirectory() + "/" + AppData.folderName + "/" + videoFileName(video));

        // 1. Define Variables
        boolean lengthCheck;
        final Uri uri;

        // currentVideoFile was just rebuilt for this video, so the check applies to the clicked
        // row even though binds overwrite the field.
        if (adapter.  currentVideoFile.exists()) { // FILE EXISTS: Proceed with Share

            if (VERSION_CODES >= Build.VERSION_CODES.LOLLIPOP) {
                holder.downloadIcon.setImageDrawable(adapter.context.getDrawable(R.drawable.ic_share_white));
            } else {
                holder.downloadIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_share_white));
            }

            // 1. Ensure the Whatsapp button is enabled (It should be)
            holder.whatsappButton.setEnabled(true);

            // 2. Check if WhatsApp is installed
            android.content.pm.PackageManager pm = adapter.context.getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException when com.whatsapp is missing, which
                // turns the share into a toast.
                pm.getPackageInfo("com.whatsapp", android.content.pm.PackageManager.GET_ACTIVITIES);
                lengthCheck = true; // App is installed, we can share
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                lengthCheck = false;
            }

            // 3. Proceed with sharing if the file exists AND WhatsApp is installed
            if (lengthCheck) {
                // The authority must match the FileProvider declared for the app, and the file
                // must lie under one of its configured paths. Otherwise getUriForFile throws
                // IllegalArgumentException.
                uri = FileProvider.getUriForFile(
                        adapter.context,
                        "com.pelrerel.official.provider",
                        adapter.  currentVideoFile);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setPackage("com.whatsapp");
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, AppData.shareSubject);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "If you want more interesting video!\nPlease Install from\n\nAndroid: https://play.google.com/store/apps/details?id=com.example.videostatus\n\niOS: https://apps.apple.com/app/id0000000000");
                // setFlags replaces all flags, so it has to come before addFlags. NEW_TASK is
                // needed because the context may not be an Activity, and the read grant lets
                // WhatsApp open the content URI.
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                adapter.context.startActivity(sharingIntent);
            } else {
                Toast.makeText(adapter.context, "Whatsapp is not currently installed on your phone", Toast.LENGTH_SHORT).show();
            }

        } else { // FILE DOESN'T EXIST: Start Download

            // 1. Restore the Download Button UI
            if (VERSION_CODES >= Build.VERSION_CODES.LOLLIPOP) {
                holder.downloadIcon.setImageDrawable(adapter.context.getDrawable(R.drawable.ic_download_white));
            } else {
                holder.downloadIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_download_white));
            }

            // Check Permissions before starting the download
            if (VideoAdapter2.hasStoragePermission(adapter)) {


                String URL = video.getVid_url();
                String DIR_PATH = Environment.getExternalStorageDirectory()+ "/" + AppData.folderName;
                String DIR_NAME = videoFileName(video);

                DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder(URL,DIR_PATH,DIR_NAME);

                DownloadRequest request = new DownloadRequest(requestBuilder);

                /// Set the listeners from the separate files
                request.onStartOrResumeListener = new ShareStartCallback(this); // Pass 'this' (the listener) to the start file
                request.onPauseListener = new OnPauseListener() {public void onPause() {}};
                request.onProgressListener = new ShareProgressCallback(this); // Pass 'this' to the progress file

                request.start(new ShareCompleteCallback(this)); // Starts the download
            }
        }
    }

    /**
     * Must stay identical to VideoAdapter2.videoFileName, or the exists() check misses downloaded
     * files.
     */
    private static String videoFileName(videomodel video) {
        return (video.getTitle() + video.getId()).replace('/', '_') + ".mp4";
    }

}
