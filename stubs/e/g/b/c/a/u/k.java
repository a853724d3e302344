// Stand-in for the AdMob unified native ad (short name). None is ever delivered; the getters are
// a() destroy, b() advertiser, c() body, d() call to action, e() headline, f() price, g() stars,
// h() store. k.a is the loaded-ad listener.
package e.g.b.c.a.u;

public abstract class k {

    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract String f();

    public abstract Double g();

    public abstract String h();

    public interface a {

        void m(k nativeAd);
    }
}
