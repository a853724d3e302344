// Stand-in for the AdMob request converter (short name): a(context, request) gives what dm2.R5
// loads.
package e.g.b.c.g.a;

import android.content.Context;

public class tk2 {

    public static xn2 a(Context context, xn2 request) {
        return request;
    }
}
