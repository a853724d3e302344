// Stand-in for the AdMob unified native ad implementation (short name): c its icon, whose b is
// the drawable. None is ever delivered.
package e.g.b.c.g.a;

import android.graphics.drawable.Drawable;

import e.g.b.c.a.u.k;

public abstract class a5 extends k {

    public Icon c;

    public static class Icon {

        public Drawable b;
    }
}
