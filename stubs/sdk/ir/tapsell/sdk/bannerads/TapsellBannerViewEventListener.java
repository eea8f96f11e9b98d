// Stand-in for the Tapsell SDK: callbacks of a banner view.
package ir.tapsell.sdk.bannerads;

public interface TapsellBannerViewEventListener {
    void onNoAdAvailable();

    void onNoNetwork();

    void onError(String error);

    void onRequestFilled();

    void onHideBannerView();
}
