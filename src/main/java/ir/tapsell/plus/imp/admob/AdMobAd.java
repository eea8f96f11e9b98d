/*
 * Holds one loaded AdMob ad. Each typed constructor sets just that format's field, the ad unit id
 * and ready, and leaves the other formats null.
 */
package ir.tapsell.plus.imp.admob;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * A loaded AdMob ad of one format, or nothing for a placed standard banner.
 */
public class AdMobAd {
    RewardedAd rewardedAd;
    InterstitialAd interstitialAd;
    UnifiedNativeAd nativeAd;
    String adUnitId;
    /**
     * No constructor here sets responseId, so it stays null until assigned.
     */
    String responseId;
    boolean ready;

    /**
     * Leaves every ad null and ready false, the form used for a placed standard banner.
     */
    AdMobAd() {
    }

    AdMobAd(RewardedAd rewardedAd, String adUnitId) {
        this.rewardedAd = rewardedAd;
        this.adUnitId = adUnitId;
        this.ready = true;
    }

    AdMobAd(InterstitialAd interstitialAd, String adUnitId) {
        this.interstitialAd = interstitialAd;
        this.adUnitId = adUnitId;
        this.ready = true;
    }

    AdMobAd(UnifiedNativeAd nativeAd, String adUnitId) {
        this.nativeAd = nativeAd;
        this.adUnitId = adUnitId;
        this.ready = true;
    }
}
