// Stand-in for the AdMob wrapper (short name) of native ad options.
package e.g.b.c.g.a;

import e.g.b.c.a.u.d_2;

public class o2 {

    public o2(d_2 options) {
    }
}
