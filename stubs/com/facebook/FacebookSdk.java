// Sign-in stand-in (Facebook SDK): getApplicationContext() the application context. The real SDK
// sets it up when the app starts; this stand-in takes the running application here.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public class FacebookSdk {

    private static Context applicationContext;

    public static Context getApplicationContext() {
        Context application = ActivityThread.currentApplication();
        if (application != null) {
            applicationContext = application;
        }
        return applicationContext;
    }
}
