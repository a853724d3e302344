// Stand-in for the AdMob client holder (short name): j the instance, b its client factory.
package e.g.b.c.g.a;

public class pl2 {

    public static final pl2 j = new pl2();

    public final el2 b = new el2();
}
