// Downloader (replacement for an unserved library): j(context, config) initialises it; this
// downloader needs no set-up, so it does nothing.
package e.d.a;

import android.content.Context;

import e.e.f_2;

public class a {

    public static void j(Context context, f_2 config) {
    }
}
