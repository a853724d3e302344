// Sign-in stand-in (Facebook SDK): the sign-in result, holding the new access token.
package com.facebook.login;

import e.f.a;

public class LoginResult {

    private final a accessToken;

    public LoginResult(a accessToken) {
        this.accessToken = accessToken;
    }

    public a getAccessToken() {
        return accessToken;
    }
}
