// Downloader (replacement for an unserved library): the download listener, a() complete, b(error).
package e.e;

public interface b_2 {

    void a();

    void b(a error);
}
