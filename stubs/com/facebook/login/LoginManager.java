// Sign-in stand-in (Facebook login manager). No real account, no network: logInWithReadPermissions
// signs in the one local account whose user id is the system property "signin.user" (default "1",
// a user of the backend data): the account becomes the current token
// (AccessToken.getCurrentAccessToken()) and the registered callback gets onSuccess on the main
// thread; logOut() signs out.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    public static final String USER_PROPERTY = "signin.user";

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken token = new AccessToken(System.getProperty(USER_PROPERTY, "1"));
        AccessToken.setCurrentAccessToken(token);
        // Posted, so a callback registered right after logInWithReadPermissions (as the callers do)
        // gets it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
