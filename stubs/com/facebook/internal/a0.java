// Sign-in stand-in (Facebook SDK, short name): e() makes sure the SDK holds the application
// context in e.f.n.i. The real SDK sets it up when the app starts; this stand-in takes the
// running application here.
package com.facebook.internal;

import android.app.ActivityThread;
import android.app.Application;

import e.f.n;

public class a0 {

    public static void e() {
        Application application = ActivityThread.currentApplication();
        if (application != null) {
            n.i = application;
        }
    }
}
