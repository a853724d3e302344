// Downloader (replacement for an unserved library): progress, currentBytes so far of totalBytes
// in all (totalBytes is -1 when the server sends no length).
package com.downloader;

public class Progress {

    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
