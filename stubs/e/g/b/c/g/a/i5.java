// Stand-in for the AdMob wrapper (short name) of a unified native ad listener (no ad is ever
// delivered to it).
package e.g.b.c.g.a;

import e.g.b.c.a.u.k;

public class i5 {

    public i5(k.a listener) {
    }
}
