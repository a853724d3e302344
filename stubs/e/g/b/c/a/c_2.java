// Stand-in for the AdMob ad listener (short name): u(error) load failed, D() loaded, p() closed,
// A() opened, F() clicked. The stand-ins only ever call u.
package e.g.b.c.a;

public abstract class c_2 {

    public void u(m error) {
    }

    public void D() {
    }

    public void p() {
    }

    public void A() {
    }

    public void F() {
    }
}
