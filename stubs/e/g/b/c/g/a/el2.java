// Stand-in for the AdMob client factory (short name) that kl2 takes.
package e.g.b.c.g.a;

public class el2 {
}
