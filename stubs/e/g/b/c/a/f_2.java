// Stand-in for the AdMob banner size (short name); f is the size the banners use.
package e.g.b.c.a;

public class f_2 {

    public static final f_2 f = new f_2();
}
