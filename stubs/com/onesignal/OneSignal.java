// Stand-in for the push service: setSubscription(on) turns notifications on or off; nothing is
// sent anywhere, the choice is only kept in notificationsOn.
package com.onesignal;

public class OneSignal {

    public static boolean notificationsOn = true;

    public static void setSubscription(boolean on) {
        notificationsOn = on;
    }
}
