// Sign-in stand-in (Facebook SDK, short name): the access token of the local account.
// c() the current one or null, i() expired (never). It is kept in preferences, so a sign-in
// outlasts the activity, as the real token does.
package e.f;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.internal.a0;

public class a {

    private static final String PREFS = "com.facebook.AccessTokenManager.SharedPreferences";
    private static final String USER_ID = "user_id";

    private final String userId;

    public a(String userId) {
        this.userId = userId;
    }

    public static a c() {
        String userId = prefs().getString(USER_ID, null);
        return userId == null ? null : new a(userId);
    }

    /** Makes token the current one; null signs out. */
    public static void setCurrentAccessToken(a token) {
        if (token == null) {
            prefs().edit().remove(USER_ID).apply();
        } else {
            prefs().edit().putString(USER_ID, token.userId).apply();
        }
    }

    private static SharedPreferences prefs() {
        a0.e();
        return n.i.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean i() {
        return false;
    }

    public String getUserId() {
        return userId;
    }
}
