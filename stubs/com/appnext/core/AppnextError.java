// Stand-in for the Appnext load error handed to onError.
package com.appnext.core;

public class AppnextError {

    public final String errorMessage;

    public AppnextError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
