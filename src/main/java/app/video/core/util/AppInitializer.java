package app.video.core.util;

import android.content.Context;

import e.g.b.a.l1.e_2;
import e.g.b.c.a.w.b_2;
import e.g.b.c.a.w.c_2;

/**
 * Starts the ad SDK for a screen opened without MainActivity before it, as MainActivity does at
 * start.
 */
public class AppInitializer {

    public AppInitializer(Context context) {
        e_2.u(context, new c_2() {
            @Override
            public void a(b_2 initializationStatus) {
            }
        });
    }
}
