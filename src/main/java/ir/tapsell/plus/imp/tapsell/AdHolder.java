package ir.tapsell.plus.imp.tapsell;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

/**
 * A loaded Tapsell ad: a rewarded or interstitial ad, a native banner, or nothing for a placed
 * standard banner.
 */
public class AdHolder {
    TapsellAd tapsellAd;
    TapsellNativeBanner nativeBanner;
    boolean ready;

    AdHolder() {
    }

    AdHolder(TapsellAd tapsellAd) {
        this.tapsellAd = tapsellAd;
        this.ready = true;
    }

    AdHolder(TapsellNativeBanner nativeBanner) {
        this.nativeBanner = nativeBanner;
        this.ready = true;
    }

    /**
     * A native banner's adId comes first. Must not be called on a holder built with no ad, whose
     * tapsellAd is null.
     */
    public String getResponse() {
        return nativeBanner != null ? nativeBanner.adId : tapsellAd.getId();
    }
}
