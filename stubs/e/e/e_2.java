// Downloader (replacement for an unserved library): the start listener.
package e.e;

public interface e_2 {

    void a();
}
