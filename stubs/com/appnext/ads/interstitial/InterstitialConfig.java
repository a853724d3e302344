// Stand-in for the Appnext interstitial settings.
package com.appnext.ads.interstitial;

public class InterstitialConfig {

    public boolean backButtonCanClose = true;

    public void setBackButtonCanClose(boolean backButtonCanClose) {
        this.backButtonCanClose = backButtonCanClose;
    }
}
