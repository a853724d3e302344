package app.video.adapter;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import com.downloader.OnPauseListener;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.model.videomodel;

import java.io.File;

/**
 * Click handler for the download button. It always notifies the listener first. An existing file
 * only gets the share icon; a missing one is downloaded if storage permission is held.
 */
public class DownloadClickListener implements View.OnClickListener {

    // Final dependencies (must be passed in from the ViewHolder)
    public final VideoAdapter2 adapter;
    public final videomodel video;
    public final int position;
    public final VideoAdapter2.VideoViewHolder holder; // Now inner class

    // Constructor to hold all data needed during the click
    public DownloadClickListener(VideoAdapter2 adapter, videomodel video, int position, VideoAdapter2.VideoViewHolder holder) {
        this.adapter=adapter;
        this.video = video;
        this.position = position;
        this.holder = holder;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onClick(View v) {
        // 1. Get the Android version
        final int VERSION_CODES = Build.VERSION.SDK_INT;

        // 2. Notify the item action listener
        adapter.listener.onDownloadClick(video,position);


        // Tell the adapter which file we are interested in
        adapter.currentVideoFile = new File(Environment.getExternalStorageDirectory() + "/" + AppData.folderName + "/" + videoFileName(video));

        // Nothing is shared here even when the file exists; sharing goes through
        // ShareClickListener.
        if (adapter.currentVideoFile.exists()) { // FILE EXISTS: Show the share icon

            if (VERSION_CODES >= Build.VERSION_CODES.LOLLIPOP) {
                holder.downloadIcon.setImageDrawable(adapter.context.getDrawable(R.drawable.ic_share_white));
            } else {
                holder.downloadIcon.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_share_white));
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

// Set the listeners from their separate files
                request.onStartOrResumeListener = new DownloadStartCallback(this); // Pass 'this' (the listener) to the start file
                request.onPauseListener = new OnPauseListener() {public void onPause() {}};
                request.onProgressListener = new DownloadProgressCallback(this); // Pass 'this' to the progress file

                request.start(new DownloadCompleteCallback(this)); // Starts the download
            }
        }
    }

    /**
     * Must match VideoAdapter2.videoFileName, or exists() never sees files saved by this download.
     */
    private static String videoFileName(videomodel video) {
        return (video.getTitle() + video.getId()).replace('/', '_') + ".mp4";
    }


}
