// Downloader (replacement for an unserved library): the config, built by its Builder
// (databaseEnabled: keep a database for resuming, which this downloader does not do).
package com.downloader;

public class PRDownloaderConfig {

    public static class Builder {

        public boolean databaseEnabled;

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig();
        }
    }
}
