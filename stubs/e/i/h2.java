// Stand-in for the push service (short name): E(on) turns notifications on or off; nothing is
// sent anywhere, the choice is only kept in notificationsOn.
package e.i;

public class h2 {

    public static boolean notificationsOn = true;

    public static void E(boolean on) {
        notificationsOn = on;
    }
}
