// Downloader (replacement for an unserved library): the progress listener.
package e.e;

public interface d_2 {

    void a(h_2 progress);
}
