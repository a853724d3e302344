// Stand-in for the AdMob wrapper (short name) of an ad listener.
package e.g.b.c.g.a;

import e.g.b.c.a.c_2;

public class lk2 {

    public final c_2 a;

    public lk2(c_2 listener) {
        this.a = listener;
    }
}
