// Stand-in for the AdMob mediation adapter creator (short name) that kl2 takes.
package e.g.b.c.g.a;

public class ta {
}
