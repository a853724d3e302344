// Downloader (replacement for an unserved library): the pause listener (this downloader never
// pauses).
package com.downloader;

public interface OnPauseListener {

    void onPause();
}
