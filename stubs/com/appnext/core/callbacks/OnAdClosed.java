// Stand-in for the Appnext ad-closed callback.
package com.appnext.core.callbacks;

public interface OnAdClosed {

    void onAdClosed();
}
