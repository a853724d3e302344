// Downloader (replacement for an unserved library): the error handed to OnDownloadListener.onError.
package com.downloader;

public class Error {

    public final Exception cause;

    public Error(Exception cause) {
        this.cause = cause;
    }
}
