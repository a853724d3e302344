// Stand-in for the AdMob video options, built by its Builder.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        public boolean startMuted;

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
