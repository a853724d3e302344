// Stand-in for the AdMob helpers (short names): m(value, message) a null check, u(context,
// listener) the SDK start, which completes at once on the main thread.
package e.g.b.a.l1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e.g.b.c.a.w.b_2;
import e.g.b.c.a.w.c_2;

public class e_2 {

    public static <T> T m(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static void u(Context context, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new b_2());
            }
        });
    }
}
