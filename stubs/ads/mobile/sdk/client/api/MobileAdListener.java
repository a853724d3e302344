// Stand-in for the mobile ads SDK listener: the stand-in only ever calls onAdFailedToLoad.
package ads.mobile.sdk.client.api;

public abstract class MobileAdListener {

    public void onAdFailedToLoad(MobileAdError adError) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
