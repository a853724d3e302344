// Stand-in for the Appnext creative type passed to onAdLoaded (never called: nothing fills).
package com.appnext.core;

public enum AppnextAdCreativeType {
}
