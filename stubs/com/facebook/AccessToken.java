// Sign-in stand-in (Facebook SDK): the access token of the local account.
// getCurrentAccessToken() the current one or null, isExpired() never. It is kept in preferences,
// so a sign-in outlasts the activity, as the real token does.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessToken {

    private static final String PREFS = "com.facebook.AccessTokenManager.SharedPreferences";
    private static final String USER_ID = "user_id";

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        String userId = prefs().getString(USER_ID, null);
        return userId == null ? null : new AccessToken(userId);
    }

    /** Makes token the current one; null signs out. */
    public static void setCurrentAccessToken(AccessToken token) {
        if (token == null) {
            prefs().edit().remove(USER_ID).apply();
        } else {
            prefs().edit().putString(USER_ID, token.userId).apply();
        }
    }

    private static SharedPreferences prefs() {
        return FacebookSdk.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isExpired() {
        return false;
    }

    public String getUserId() {
        return userId;
    }
}
