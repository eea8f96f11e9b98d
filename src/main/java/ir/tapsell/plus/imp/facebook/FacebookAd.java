/*
 * Wraps a loaded Audience Network ad with its placement. Each constructor sets just one of the two
 * ad fields, leaves the other null, and marks the ad ready.
 */
package ir.tapsell.plus.imp.facebook;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;

/**
 * A loaded Audience Network rewarded video or interstitial and its placement.
 */
public class FacebookAd {
    RewardedVideoAd rewardedVideoAd;
    InterstitialAd interstitialAd;
    String placement;
    boolean isReady;

    FacebookAd(RewardedVideoAd rewardedVideoAd, String placement) {
        this.rewardedVideoAd = rewardedVideoAd;
        this.placement = placement;
        this.isReady = true;
    }

    FacebookAd(InterstitialAd interstitialAd, String placement) {
        this.interstitialAd = interstitialAd;
        this.placement = placement;
        this.isReady = true;
    }
}
