package app.video.adapter;

import android.view.View;

import com.downloader.OnStartOrResumeListener;

/**
 * Hides the icon and locks both row buttons when the download begins. DownloadCompleteCallback
 * undoes each change in both onDownloadComplete() and onError().
 */
public class DownloadStartCallback implements OnStartOrResumeListener {


    private final DownloadClickListener downloadListener;

    public DownloadStartCallback(DownloadClickListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onStartOrResume() {

        // 1. Show download progress views
        downloadListener.holder.downloadText.setVisibility(View.VISIBLE);
        downloadListener.holder.downloadProgress.setVisibility(View.VISIBLE);
        downloadListener.holder.downloadIcon.setVisibility(View.GONE);

        // 2. Disable buttons during download
        downloadListener.holder.downloadButton.setClickable(false);
        downloadListener.holder.whatsappButton.setEnabled(false);
    }
}
