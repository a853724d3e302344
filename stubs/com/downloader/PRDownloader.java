// Downloader (replacement for an unserved library): initialize(context, config) sets it up; this
// downloader needs no set-up, so it does nothing.
package com.downloader;

import android.content.Context;

public class PRDownloader {

    public static void initialize(Context context, PRDownloaderConfig config) {
    }
}
