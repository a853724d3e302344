// Stand-in for the AdMob unified native ad implementation (short name): c its icon, whose b is
// the drawable. None is ever delivered.
package e.g.b.c.g.a;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public abstract class a5 extends UnifiedNativeAd {

    public Icon c;

    public static class Icon {

        public Drawable b;
    }
}
