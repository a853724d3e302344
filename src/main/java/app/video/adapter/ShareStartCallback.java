package app.video.adapter;

import android.view.View;

import com.downloader.OnStartOrResumeListener;

/**
 * Locks the row when a share-triggered download begins. Both onDownloadComplete() and onError() of
 * ShareCompleteCallback undo every change made here.
 */
public class ShareStartCallback implements OnStartOrResumeListener {

    // The variables the callback needs access to, received from ShareClickListener
    private final ShareClickListener shareListener;

    // Constructor to hold the listener data
    public ShareStartCallback(ShareClickListener shareListener) {

        this.shareListener = shareListener;
    }

    @Override
    public void onStartOrResume() {

        // 1. Disable the buttons during download
        shareListener.holder.whatsappButton.setEnabled(false);

        // 2. Show download progress views (These views come from the holder)
        shareListener.holder.downloadText.setVisibility(View.VISIBLE);
        shareListener.holder.downloadProgress.setVisibility(View.VISIBLE);
        shareListener.holder.downloadIcon.setVisibility(View.GONE);

        // 3. Disable the download button
        shareListener.holder.downloadButton.setClickable(false);
    }
}
