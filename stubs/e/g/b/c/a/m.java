// Stand-in for the AdMob load error (short name) handed to c_2.u.
package e.g.b.c.a;

public class m {

    public final String message;

    public m(String message) {
        this.message = message;
    }
}
