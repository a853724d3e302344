// Downloader (replacement for an unserved library): a download's url, folder and file name.
package com.downloader.request;

public class DownloadRequestBuilder {

    public final String url;
    public final String dirPath;
    public final String fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
