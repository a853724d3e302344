package app.video.adapter;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import com.downloader.OnDownloadListener;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.model.videomodel;
import com.pelrerel.official.retrofit.ApiInterface;

import app.video.core.network.RetrofitClient;

import java.io.File;
import java.util.HashMap;

/**
 * Completion handler for a download started from the download button. Unlike ShareCompleteCallback
 * it opens no WhatsApp share. It refreshes the row, saves the video as a download and reports it
 * to the server.
 */
public class DownloadCompleteCallback implements OnDownloadListener {

    // Holds a reference to the DownloadClickListener, which gives us access to adapter, video, and holder.
    private final DownloadClickListener downloadListener;

    public DownloadCompleteCallback(DownloadClickListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Same file name rule as VideoAdapter2; a mismatch makes the scan point at a missing file.
     */
    private static String videoFileName(videomodel video) {
        return (video.getTitle() + video.getId()).replace('/', '_') + ".mp4";
    }

    @Override
    public void onDownloadComplete() {
        try {
            // 1. MediaScanner Execution:
            // Notify the system that a new file is available for indexing.
            String positionPaths[] = {Environment.getExternalStorageDirectory() + "/" + AppData.folderName + "/" + videoFileName(downloadListener.video)};
            // No scan callback is passed, so the media store update is not awaited.
            MediaScannerConnection.scanFile(downloadListener.adapter.context, positionPaths, null, null);

            // Tell the adapter which file we are interested in
            // This makes sure the file object is ready for subsequent Whatsapp sharing.
            downloadListener.adapter.currentVideoFile = new File(Environment.getExternalStorageDirectory() + "/" + AppData.folderName + "/" + videoFileName(downloadListener.video));

            // 2. UI UPDATE: Set the Share/Download Icon to Share (White)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                downloadListener.holder.downloadIcon.setImageDrawable(downloadListener.adapter.context.getDrawable(R.drawable.ic_share_white));
            } else {
                downloadListener.holder.downloadIcon.setImageDrawable(downloadListener.adapter.context.getResources().getDrawable(R.drawable.ic_share_white));
            }

            // 3. UI RESTORE: Enable buttons and hide progress bar/text
            downloadListener.holder.downloadText.setVisibility(View.GONE);
            downloadListener.holder.downloadProgress.setVisibility(View.GONE);
            downloadListener.holder.downloadIcon.setVisibility(View.VISIBLE);
            downloadListener.holder.downloadButton.setClickable(true);
            downloadListener.holder.whatsappButton.setEnabled(true);

            // 4. DATABASE SAVE: Save the downloaded video details to the local database
            downloadListener.adapter.database.addDownload(
                    downloadListener.video.getId(),
                    downloadListener.video.getTitle(),
                    downloadListener.video.getVid_url(),
                    downloadListener.video.getVid_thumb(),
                    downloadListener.video.getU_id(),
                    downloadListener.video.getFirstname(),
                    downloadListener.video.lastname,
                    downloadListener.video.getPic());

            // 5. COUNT ACTION: Send a request to increase the video's download counter on the server
            ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
            // Only the video id is sent, under "id"; DownloadCountCallback ignores the reply.
            HashMap<String, String> params = new HashMap<>();
            params.put("id", Integer.toString(downloadListener.video.getId()));
            byte[] valueDecoded = Base64.decode(AppData.downloadcountP(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);

            apiInterface.Submit(new String(valueDecoded), params).enqueue(new DownloadCountCallback(this));

        } catch (Exception ex) {
            // An exception skips the remaining steps, so a failed database save also skips the
            // count request.
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(com.downloader.Error error) {
        // 6. ERROR Handling (b): Reset button text and restore UI if download fails

        downloadListener.holder.downloadText.setVisibility(View.GONE);
        // Unlike the success path, the icon keeps its download image.
        downloadListener.holder.downloadProgress.setVisibility(View.GONE);
        downloadListener.holder.downloadIcon.setVisibility(View.VISIBLE);
        downloadListener.holder.downloadButton.setClickable(true);
        downloadListener.holder.whatsappButton.setEnabled(true);
    }
}
