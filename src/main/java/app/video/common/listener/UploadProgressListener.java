package app.video.common.listener;

import com.pelrerel.official.home.Activity_Upload;

/**
 * Passes the bytes sent so far by MultipartUtility to the upload task's progress dialog.
 */
public class UploadProgressListener {
    public final Activity_Upload.UploadTask task;

    public UploadProgressListener(Activity_Upload.UploadTask task) {
        this.task = task;
    }

    public void onProgress(int bytesSent) {
        Activity_Upload.UploadTask.publishUploadProgress(task, new Object[]{bytesSent});
    }
}
