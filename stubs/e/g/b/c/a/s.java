// Stand-in for the AdMob video options (short name), built by s.a (a: start muted).
package e.g.b.c.a;

public class s {

    public static class a {

        public boolean a;

        public s a() {
            return new s();
        }
    }
}
