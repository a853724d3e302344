// Stand-in for the AdMob banner size; BANNER is the size the banners use.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
