// Stand-in for the AdMob request parameters (short name): d the test device ids.
package e.g.b.c.g.a;

import java.util.HashSet;

public class ao2 {

    public final HashSet<String> d = new HashSet<>();
}
