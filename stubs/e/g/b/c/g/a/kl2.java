// Stand-in for the AdMob native loader builder task (short name): b(context, flag) gives the
// builder delegate, a dm2.
package e.g.b.c.g.a;

import android.content.Context;

public class kl2 {

    public kl2(el2 clientFactory, Context context, String adUnitId, ta adapterCreator) {
    }

    public Object b(Context context, boolean flag) {
        return new dm2();
    }
}
