// Downloader (replacement for an unserved library): the error handed to b_2.b.
package e.e;

public class a {

    public final Exception cause;

    public a(Exception cause) {
        this.cause = cause;
    }
}
