// Stand-in for the Appnext banner size.
package com.appnext.banners;

public enum BannerSize {
    BANNER
}
