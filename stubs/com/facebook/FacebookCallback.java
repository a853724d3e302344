// Sign-in stand-in (Facebook SDK): the callback registered through LoginManager.registerCallback;
// onSuccess gets the sign-in result on the main thread.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);
}
