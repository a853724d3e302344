// Downloader (replacement for an unserved library): the start listener.
package com.downloader;

public interface OnStartOrResumeListener {

    void onStartOrResume();
}
