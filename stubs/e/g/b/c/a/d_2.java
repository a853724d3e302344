// Stand-in for the AdMob native ad loader (short name): a_4 its context, b the loader whose R5
// starts the load.
package e.g.b.c.a;

import android.content.Context;

import e.g.b.c.g.a.dm2;

public class d_2 {

    public final Context a_4;
    public final dm2 b;

    public d_2(Context context, dm2 loader) {
        this.a_4 = context;
        this.b = loader;
    }
}
