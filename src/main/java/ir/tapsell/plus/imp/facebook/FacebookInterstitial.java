/*
 * Loads and shows Audience Network interstitials. load creates a new InterstitialAd on each call
 * and attaches a listener. That listener sends the loaded ad or an error message to that call's
 * FacebookAdLoadCallback, and sends display and dismiss events to the shared AdEventListener. show
 * refuses an ad that is missing, not loaded or invalidated, and reports the reason through the
 * callback instead of showing it.
 */
package ir.tapsell.plus.imp.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.imp.AdEventListener;

public class FacebookInterstitial {
    private AdEventListener callback;

    FacebookInterstitial(AdEventListener callback) {
        this.callback = callback;
    }


    void load(Context context, String placementId, FacebookAdLoadCallback listener) {
        Logger.log(false, "FacebookInterstitial", "requestInterstitial");
        InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
        InterstitialAdListener adListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Logger.log(false, "FacebookInterstitial", "onInterstitialOpened");
                // Uses the placement id from the SDK's ad object, which the adapter treats as the
                // show listener key.
                callback.onOpened(ad.getPlacementId());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Logger.log(false, "FacebookInterstitial", "onInterstitialDismissed");
                callback.onClosed(ad.getPlacementId());
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.error("FacebookInterstitial", "onInterstitialFailedToLoad " + adError.getErrorMessage());
                // Concatenating with an empty string turns a null message into "null" rather than
                // passing null.
                listener.onError("" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log(false, "FacebookInterstitial", "onInterstitialLoaded");
                // Wraps the same InterstitialAd instance this listener is attached to, together
                // with the placement it was requested for.
                listener.onLoaded(new FacebookAd(interstitialAd, placementId));
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.log(false, "FacebookInterstitial", "onInterstitialClicked");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.log(false, "FacebookInterstitial", "onInterstitialLoggingImpression");
            }
        };
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd();
    }

    public void show(FacebookAd facebookAd) {
        Logger.log(false, "FacebookInterstitial", "show");
        if (facebookAd == null || facebookAd.interstitialAd == null || !facebookAd.interstitialAd.isAdLoaded()) {
            // A null ad yields a null placement id, so the adapter finds no listener but still
            // sends its error report.
            callback.onError(facebookAd != null ? facebookAd.placement : null, "The ad wasn't loaded yet.");
            Logger.error("FacebookInterstitial", "The ad wasn't loaded yet.");
        } else {
            // A loaded ad can still be invalidated; it is then reported as expired and not shown.
            if (facebookAd.interstitialAd.isAdInvalidated()) {
                callback.onError(facebookAd.placement, "The ad is expired.");
                Logger.error("FacebookInterstitial", "The ad is expired.");
            } else {
                facebookAd.interstitialAd.show();
            }
        }
    }
}
