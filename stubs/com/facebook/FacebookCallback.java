// Sign-in stand-in (Facebook SDK): the callback registered through com.facebook.login.r.g;
// onSuccess gets the sign-in result on the main thread.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);
}
