package app.video.adapter;

import android.widget.ProgressBar;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

/**
 * Feeds the row's progress bar and label while a download started from the download button runs.
 */
public class DownloadProgressCallback implements OnProgressListener {

    // The variables the callback needs access to, received from DownloadClickListener
    private final DownloadClickListener downloadListener;

    // Constructor to hold the listener data
    public DownloadProgressCallback(DownloadClickListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onProgress(Progress progress) {

        // 1. Calculate the progress percentage
        final long x = (100L * progress.currentBytes) / progress.totalBytes;

        // 2. Update the progress bar and text (These views come from the holder)
        final ProgressBar progressBar = downloadListener.holder.downloadProgress;
        // x is 100 * b / c in long arithmetic, truncated toward zero: b = 300 and c = 1200 give
        // 25. A c of 0 throws ArithmeticException.
        progressBar.setProgress((int) x); // Use int cast for setProgress

        // 3. Update the text with the percentage
        final String progressText = String.valueOf((int) x) + "%";
        downloadListener.holder.downloadText.setText(progressText);
    }
}
