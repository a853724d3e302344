package app.video.adapter;

import android.widget.ProgressBar;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

/**
 * Updates the row's progress bar and label while a share-triggered download runs.
 */
public class ShareProgressCallback implements OnProgressListener {

    private final ShareClickListener shareListener;

    // Constructor to hold the listener data
    public ShareProgressCallback(ShareClickListener shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void onProgress(Progress progress) {

        // 1. Calculate the progress percentage
        final long x = (100L * progress.currentBytes) / progress.totalBytes;

        // 2. Update the progress bar and text (These views come from the holder)
        final ProgressBar progressBar = shareListener.holder.downloadProgress;
        // x is 100 * b / c in long arithmetic, truncated toward zero: b = 512 and c = 2048 give
        // 25. A c of 0 throws ArithmeticException.
        progressBar.setProgress((int) x); // Use int cast for setProgress

        // 3. Update the text with the percentage
        final String progressText = String.valueOf((int) x) + "%";
        shareListener.holder.downloadText.setText(progressText);
    }
}
