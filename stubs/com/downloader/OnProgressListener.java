// Downloader (replacement for an unserved library): the progress listener.
package com.downloader;

public interface OnProgressListener {

    void onProgress(Progress progress);
}
