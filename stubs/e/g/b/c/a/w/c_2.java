// Stand-in for the AdMob initialization-complete listener (short name).
package e.g.b.c.a.w;

public interface c_2 {

    void a(b_2 initializationStatus);
}
