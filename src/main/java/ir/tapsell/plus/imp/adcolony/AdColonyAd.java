/*
 * Pairs a filled AdColony interstitial with its zone id and marks it ready on construction; the
 * fields are package-private.
 */
package ir.tapsell.plus.imp.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;

/**
 * An AdColony ad filled for a zone.
 */
public class AdColonyAd {
    AdColonyInterstitial interstitial;
    String zoneId;
    boolean ready;

    AdColonyAd(AdColonyInterstitial interstitial, String zoneId) {
        this.interstitial = interstitial;
        this.zoneId = zoneId;
        this.ready = true;
    }
}
