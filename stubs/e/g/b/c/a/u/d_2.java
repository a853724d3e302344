// Stand-in for the AdMob native ad options (short name), built by d_2.a (d: video options).
package e.g.b.c.a.u;

import e.g.b.c.a.s;

public class d_2 {

    public static class a {

        public s d;

        public d_2 a() {
            return new d_2();
        }
    }
}
