// Downloader (replacement for an unserved library): one download over HTTP into dirPath/fileName.
// Start, pause and progress listeners; start(listener) starts it on a background thread, and every
// listener call runs on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

public class DownloadRequest {

    public final DownloadRequestBuilder request;
    public OnStartOrResumeListener onStartOrResumeListener;
    public OnPauseListener onPauseListener;
    public OnProgressListener onProgressListener;

    public DownloadRequest(DownloadRequestBuilder request) {
        this.request = request;
    }

    /**
     * Returns nothing here, while PRDownloader's start returns the download id used to pause,
     * resume or cancel; this stub keeps no id and never calls onPauseListener.
     */
    public void start(final OnDownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(request.dirPath, request.fileName);
                // Written under a temporary name, so an unfinished file never looks downloaded.
                File temp = new File(request.dirPath, request.fileName + ".temp");
                try {
                    if (onStartOrResumeListener != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                onStartOrResumeListener.onStartOrResume();
                            }
                        });
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    int code = connection.getResponseCode();
                    if (code < 200 || code > 299) {
                        throw new IOException("HTTP " + code + " for " + request.url);
                    }
                    final long total = connection.getContentLengthLong();
                    temp.getParentFile().mkdirs();
                    long done = 0;
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (onProgressListener != null) {
                                final Progress progress = new Progress(done, total);
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onProgressListener.onProgress(progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (!temp.renameTo(file)) {
                        throw new IOException("Cannot rename " + temp + " to " + file);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadComplete();
                        }
                    });
                } catch (final Exception error) {
                    temp.delete();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new Error(error));
                        }
                    });
                }
            }
        }).start();
    }
}
