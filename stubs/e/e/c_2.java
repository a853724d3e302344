// Downloader (replacement for an unserved library): the pause listener (this downloader never
// pauses).
package e.e;

public interface c_2 {

    void onPause();
}
