// Downloader (replacement for an unserved library): progress, b bytes so far of c in all (c is
// -1 when the server sends no length).
package e.e;

public class h_2 {

    public final long b;
    public final long c;

    public h_2(long b, long c) {
        this.b = b;
        this.c = c;
    }
}
