// Downloader (replacement for an unserved library): a download's url, folder and file name.
package e.e.o;

public class d_2 {

    public final String url;
    public final String dirPath;
    public final String fileName;

    public d_2(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
