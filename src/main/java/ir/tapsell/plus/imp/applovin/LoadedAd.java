package ir.tapsell.plus.imp.applovin;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;

/**
 * A loaded AppLovin ad: a rewarded video, an interstitial, or nothing for a placed banner.
 */
public class LoadedAd {
    AppLovinIncentivizedInterstitial rewardedAd;
    AppLovinAd ad;
    String zoneId;
    boolean available;

    /**
     * For a placed banner: both ad fields stay null and available stays false.
     */
    LoadedAd() {
    }

    /**
     * Each of these constructors sets one ad field and marks the ad available.
     */
    LoadedAd(AppLovinIncentivizedInterstitial rewardedAd, String zoneId) {
        this.rewardedAd = rewardedAd;
        this.zoneId = zoneId;
        this.available = true;
    }

    LoadedAd(AppLovinAd ad, String zoneId) {
        this.ad = ad;
        this.zoneId = zoneId;
        this.available = true;
    }
}
