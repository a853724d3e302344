/*
 * Runs when a download started by ShareClickListener ends, reaching the adapter, video and row
 * holder through that listener's public fields. On success it rebuilds the storage path the
 * download was written to and asks the media scanner to index it. It stores that path in the
 * adapter's shared currentVideoFile, from which the share Uri is built. The row is unlocked before
 * the share intent fires. The database insert and the server count run after the share attempt, so
 * they also happen when WhatsApp is missing and only a toast is shown.
 */
package app.video.adapter;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.downloader.OnDownloadListener;
import com.pelrerel.official.AppData;
import com.pelrerel.official.R;
import com.pelrerel.official.model.videomodel;
import com.pelrerel.official.retrofit.ApiInterface;

import app.video.core.network.RetrofitClient;

import java.io.File;
import java.util.HashMap;

/**
 * Completion handler for a download started from the share button. onDownloadComplete() refreshes
 * the row, shares the file to WhatsApp, records the download locally and reports it to the server.
 * onError() restores the row without switching to the share icon.
 */
public class ShareCompleteCallback implements OnDownloadListener {


    /**
     * Set once in the constructor; every step below reads adapter, video and holder through it, so
     * these callbacks always act on the row the click came from.
     */
    private final ShareClickListener shareListener;

    public ShareCompleteCallback(ShareClickListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Must give the same name as ShareClickListener's copy, or the scanned and shared path will
     * not match the downloaded file. Example: title "a/b" with id 7 gives "a_b7.mp4", because
     * slashes would otherwise add directory levels.
     */
    private static String videoFileName(videomodel video) {
        return (video.getTitle() + video.getId()).replace('/', '_') + ".mp4";
    }

    @Override
    public void onDownloadComplete() {
        try {
            // The scanner gets a one-element path array; the null MIME types and null callback let
            // it work out the type from the file and ignore when scanning finishes.
            String positionPaths[] = {Environment.getExternalStorageDirectory() + "/" + AppData.folderName + "/" + videoFileName(shareListener.video)};
            MediaScannerConnection.scanFile(shareListener.adapter.context, positionPaths, null, null);

// Update the current file object
            shareListener.adapter.currentVideoFile = new File(Environment.getExternalStorageDirectory() + "/" + AppData.folderName + "/" + videoFileName(shareListener.video));


            // Context.getDrawable(int) exists only from Lollipop, so older versions load the same
            // drawable through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                shareListener.holder.downloadIcon.setImageDrawable(shareListener.adapter.context.getDrawable(R.drawable.ic_share_white));
            } else {
                shareListener.holder.downloadIcon.setImageDrawable(shareListener.adapter.context.getResources().getDrawable(R.drawable.ic_share_white));
            }

// Enable buttons and hide progress
            shareListener.holder.downloadText.setVisibility(View.GONE);
            shareListener.holder.downloadProgress.setVisibility(View.GONE);
            shareListener.holder.downloadIcon.setVisibility(View.VISIBLE);
            // The two buttons were locked in different ways by ShareStartCallback, one by
            // clickability and one by enabled state, so each is undone with the matching call.
            shareListener.holder.downloadButton.setClickable(true);
            shareListener.holder.whatsappButton.setEnabled(true);
            // -----------------------------------------------

            // Final Share Intent Logic
            boolean lengthCheck;
            // WhatsApp counts as installed when getPackageInfo finds its package;
            // NameNotFoundException means it is absent and the user only gets a toast.
            android.content.pm.PackageManager pm = shareListener.adapter.context.getPackageManager();
            try {
                pm.getPackageInfo("com.whatsapp", android.content.pm.PackageManager.GET_ACTIVITIES);
                lengthCheck = true;
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                lengthCheck = false;
            }

            if (lengthCheck) {
                // getUriForFile throws IllegalArgumentException when the file is outside the paths
                // configured for this authority; the catch below would then also skip the database
                // save and the server count.
                final Uri uri = FileProvider.getUriForFile(
                        shareListener.adapter.context,
                        "com.pelrerel.official.provider",
                        shareListener.adapter.currentVideoFile);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setPackage("com.whatsapp");
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, AppData.shareSubject);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "If you want more interesting video!\nPlease Install from\n\nAndroid: https://play.google.com/store/apps/details?id=com.example.videostatus\n\niOS: https://apps.apple.com/app/id0000000000");
                // setFlags replaces all flags, so it must come before addFlags. NEW_TASK is needed
                // because the adapter's context may not be an Activity. The read grant lets
                // WhatsApp open the content Uri.
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareListener.adapter.context.startActivity(sharingIntent);
            } else {
                Toast.makeText(shareListener.adapter.context, "Whatsapp is not currently installed on your phone", Toast.LENGTH_SHORT).show();
            }

            // --- Save the downloaded video to the local database ---
            shareListener.adapter.database.addDownload(
                    shareListener.video.getId(),
                    shareListener.video.getTitle(),
                    shareListener.video.getVid_url(),
                    shareListener.video.getVid_thumb(),
                    shareListener.video.getU_id(),
                    shareListener.video.getFirstname(),
                    shareListener.video.lastname,
                    shareListener.video.getPic());

            // --- Send download count to the server via Retrofit ---
            ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
            HashMap<String, String> params = new HashMap<>();
            params.put("id", Integer.toString(shareListener.video.getId()));
            // The first Submit argument is AppData.downloadcountP() decoded as URL-safe Base64
            // without padding or line wrapping, then turned into a String with the platform's
            // default charset.
            byte[] valueDecoded = Base64.decode(AppData.downloadcountP(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);

            // enqueue is asynchronous, so this method returns before the count request finishes;
            // ShareCountCallback does nothing with the outcome.
            apiInterface.Submit(new String(valueDecoded), params).enqueue(new ShareCountCallback(this));
            // -----------------------------------------------

        } catch (Exception ex) {
            // Only printed, so a failure part-way leaves the row and the database as the completed
            // steps left them.
            ex.printStackTrace();
        }
    }

    /**
     * The error object is not read; every failure restores the row the same way, so both buttons
     * can be pressed again for a new attempt.
     */
    @Override
    public void onError(com.downloader.Error error) {
        // Error handling, reset button text and state
        shareListener.holder.whatsappButton.setEnabled(true);
        shareListener.holder.downloadText.setVisibility(View.GONE);
        shareListener.holder.downloadProgress.setVisibility(View.GONE);
        shareListener.holder.downloadIcon.setVisibility(View.VISIBLE);
        shareListener.holder.downloadButton.setClickable(true);
    }

}
