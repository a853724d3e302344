// Stand-in for the Facebook Audience Network ad type: what every listener callback receives.
package com.facebook.ads;

public interface Ad {
}
