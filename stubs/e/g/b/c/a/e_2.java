// Stand-in for the AdMob ad request (short name), built from its builder e_2.a.
package e.g.b.c.a;

public class e_2 {

    public e_2(a builder) {
    }

    public static class a {
    }
}
