// Sign-in stand-in (Facebook SDK, short name): the callback manager. a(requestCode, resultCode,
// data) takes activity results; the stand-in's sign-in needs none, so it handles nothing.
package com.facebook.internal;

import android.content.Intent;

import e.f.f_2;

public class c_2 implements f_2 {

    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
