/*
 * Loads and shows rewarded AdColony ads, which the SDK delivers as AdColonyInterstitial objects.
 * loadAd registers a global reward listener, builds consent options, configures the SDK and
 * requests the zone. Load results go to the per-request callback. Opened, closed, reward and error
 * events go to the shared AdEventListener, keyed by the zone id the SDK reports on the ad or the
 * reward.
 */
package ir.tapsell.plus.imp.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyZone;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.imp.AdEventListener;

public class AdColonyRewardedAd {
    private AdEventListener callbacks;


    AdColonyRewardedAd(AdEventListener callbacks) {
        this.callbacks = callbacks;
    }

    public void loadAd(Activity activity, String zoneId, AdColonyLoadCallback callback) {
        Logger.log(false, "AdColonyRewardedVideo", "request");
        // Registered again on every load; the SDK holds one reward listener, so the latest
        // registration handles rewards for all zones.
        AdColony.setRewardListener(this::onRewarded);
        AdColonyAppOptions appOptions = new AdColonyAppOptions();
        if (SdkConfig.getInstance().gdprRequired) {
            appOptions.setGDPRConsentString("0").setGDPRRequired(true);
        }

        AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
                Logger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdRequestFilled");
                callback.onLoaded(new AdColonyAd(adColonyInterstitial, zoneId));
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                Logger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdRequestNotFilled");
                callback.onFailed("onRewardedVideoAdRequestNotFilled");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                super.onOpened(ad);
                Logger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdOpened");
                // Unlike the interstitial loader, events use the zone id from the SDK object, not
                // the one passed to loadAd.
                callbacks.onOpened(ad.getZoneID());
            }

            @Override
            public void onClosed(AdColonyInterstitial ad) {
                super.onClosed(ad);
                Logger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdClosed");
                callbacks.onClosed(ad.getZoneID());
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                super.onExpiring(ad);
                Logger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdExpiring");
                // The same listener requests the zone again, so a refill reaches callback.onLoaded
                // once more.
                AdColony.requestInterstitial(ad.getZoneID(), this);
            }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
          super.onClicked(ad);
          Logger.log(false, "AdColonyRewardedVideo", "onRewardedVideoAdClicked");
        }


        };


        // Configuration happens after the listener is built but still before the request.
        AdColony.configure(activity, appOptions, SdkConfig.getInstance().adNetworkIds.adColonyId, zoneId);
        AdColony.requestInterstitial(zoneId, listener);
    }

    private void onRewarded(AdColonyReward reward) {
        Logger.log(false, "AdColonyRewardedVideo", "onRewarded");
        // Only successful rewards are forwarded; a failed reward produces no event.
        if (reward.success()) {
            callbacks.onRewarded(reward.getZoneID());
        }
    }

    public void showAd(AdColonyAd ad) {
        Logger.log(false, "AdColonyRewardedVideo", "show");

        // Also covers a null ad, in which case the error is reported with a null zone id.
        if (ad == null || ad.interstitial == null || ad.interstitial.isExpired()) {
            callbacks.onError(ad != null ? ad.zoneId : null, "The ad wasn't loaded yet.");
            Logger.error("AdColonyRewardedVideo", "The ad wasn't loaded yet.");
        }
        else {
            ad.interstitial.show();
        }

    }
}
