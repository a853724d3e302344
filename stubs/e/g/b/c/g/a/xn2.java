// Stand-in for the AdMob request (short name) built from ao2.
package e.g.b.c.g.a;

public class xn2 {

    public xn2(ao2 parameters) {
    }
}
