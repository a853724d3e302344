// Stand-in for the mobile ads SDK request and its builder.
package ads.mobile.sdk.client.api;

public class MobileAdRequest {

    public MobileAdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
