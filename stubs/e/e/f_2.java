// Downloader (replacement for an unserved library): the config, built by f_2.b_2 (b: keep a
// database for resuming, which this downloader does not do).
package e.e;

public class f_2 {

    public static class b_2 {

        public boolean b;

        public f_2 a() {
            return new f_2();
        }
    }
}
