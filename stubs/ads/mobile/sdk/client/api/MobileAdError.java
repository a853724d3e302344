// Stand-in for the mobile ads SDK load error handed to onAdFailedToLoad.
package ads.mobile.sdk.client.api;

public class MobileAdError {

    public final String message;

    public MobileAdError(String message) {
        this.message = message;
    }
}
