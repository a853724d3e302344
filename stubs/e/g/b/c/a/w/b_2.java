// Stand-in for the AdMob initialization status (short name).
package e.g.b.c.a.w;

public class b_2 {
}
