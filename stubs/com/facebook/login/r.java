// Sign-in stand-in (Facebook login manager, short name). No real account, no network: d() signs
// in the one local account whose user id is the system property "signin.user" (default "1",
// a user of the backend data). a() the instance, g(callbackManager, callback) registers the
// callback, d(activity, permissions) signs in: the account becomes the current token (e.f.a.c())
// and the registered callback gets onSuccess on the main thread; e() signs out.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookCallback;

import java.util.Collection;

import e.f.f_2;

public class r {

    public static final String USER_PROPERTY = "signin.user";

    private static final r instance = new r();

    private FacebookCallback<LoginResult> callback;

    public static r a() {
        return instance;
    }

    public void g(f_2 callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void d(Activity activity, Collection<String> permissions) {
        final e.f.a token = new e.f.a(System.getProperty(USER_PROPERTY, "1"));
        e.f.a.setCurrentAccessToken(token);
        // Posted, so a callback registered right after d() (as the callers do) gets it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void e() {
        e.f.a.setCurrentAccessToken(null);
    }
}
