// Stand-in for the Appnext native ad request and its settings.
package com.appnext.nativeads;

public class NativeAdRequest {

    public enum CachingPolicy { STATIC_ONLY }

    public enum CreativeType { ALL }

    public enum VideoLength { SHORT }

    public enum VideoQuality { LOW }

    /**
     * Setters here discard their argument; Appnext's keep it.
     */
    public NativeAdRequest setCachingPolicy(CachingPolicy cachingPolicy) {
        return this;
    }

    public NativeAdRequest setCreativeType(CreativeType creativeType) {
        return this;
    }

    public NativeAdRequest setVideoLength(VideoLength videoLength) {
        return this;
    }

    public NativeAdRequest setVideoQuality(VideoQuality videoQuality) {
        return this;
    }
}
