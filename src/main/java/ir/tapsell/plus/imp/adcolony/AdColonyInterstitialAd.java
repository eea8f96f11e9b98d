/*
 * Loads and shows interstitial ads through the AdColony SDK. loadAd sets consent options,
 * configures the SDK with the app's network id and requests an ad for the zone. Load results go to
 * the per-request AdColonyLoadCallback, and later display events go to the shared AdEventListener
 * under the zone id that was passed to loadAd. showAd plays a loaded AdColonyAd, or reports an
 * error when its interstitial is missing or expired.
 */
package ir.tapsell.plus.imp.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.imp.AdEventListener;

public class AdColonyInterstitialAd {

  /**
   * Shared event sink from the manager that receives the opened, closed and error events for every
   * ad this object loads.
   */
  private AdEventListener callbacks;

  AdColonyInterstitialAd(AdEventListener callbacks) {
    this.callbacks = callbacks;
  }

  void loadAd(Activity activity, String zoneId, AdColonyLoadCallback callback) {
    Logger.log(false, "AdColonyInterstitial", "requestInterstitialAd");
    AdColonyAppOptions appOptions = new AdColonyAppOptions();

    // When consent is required, the options carry a fixed consent string and the required flag;
    // otherwise the defaults are used.
    if (SdkConfig.getInstance().gdprRequired) {
        appOptions.setGDPRConsentString("0").setGDPRRequired(true);
    }

    // Configuration has to come before the request at the end of this method.
    AdColony.configure(activity, appOptions, SdkConfig.getInstance().adNetworkIds.adColonyId, zoneId);
    AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
      @Override
      public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
          Logger.log(false, "AdColonyInterstitial", "onInterstitialAdRequestFilled");
          callback.onLoaded(new AdColonyAd(adColonyInterstitial, zoneId));
      }

      @Override
      public void onRequestNotFilled(AdColonyZone zone) {
        super.onRequestNotFilled(zone);
          Logger.log(false, "AdColonyInterstitial", "onInterstitialAdRequestNotFilled");
        callback.onFailed("RequestNotFilled");
      }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
          super.onOpened(ad);
          Logger.log(false, "AdColonyInterstitial", "onInterstitialAdOpened");
          callbacks.onOpened(zoneId);
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
          super.onClosed(ad);
          Logger.log(false, "AdColonyInterstitial", "onInterstitialAdClosed");
            callbacks.onClosed(zoneId);
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
          super.onExpiring(ad);
          Logger.log(false, "AdColonyInterstitial", "onInterstitialAdExpiring");
          // Requests the zone again with this same listener, so a refill calls callback.onLoaded
          // again with a new AdColonyAd for the same zone.
          AdColony.requestInterstitial(ad.getZoneID(), this);
        }

      @Override
      public void onClicked(AdColonyInterstitial ad) {
        super.onClicked(ad);
        Logger.log(false, "AdColonyInterstitial", "onInterstitialAdClicked");
      }
    };
    AdColony.requestInterstitial(zoneId, listener);

  }


    public void showAd(AdColonyAd ad) {
      Logger.log(false, "AdColonyInterstitial", "show");

      // An expired interstitial counts as not loaded. The error goes to the event listener under
      // the ad's zone id instead of being thrown.
      if (ad.interstitial == null || ad.interstitial.isExpired()) {
          Logger.error("AdColonyInterstitial", "The ad wasn't loaded yet.");
          callbacks.onError(ad.zoneId, "The ad wasn't loaded yet.");
      }
      else {
          ad.interstitial.show();
      }

  }
}
