/*
 * Loads and shows AdMob interstitial ads for AdMobImp. Both requestAd and show post their work to
 * the main looper, so they return at once and results arrive later through listeners. The outcome
 * of a load goes to the one-shot AdMobLoadListener. Once the ad is shown, open and close events go
 * to the shared AdEventListener, keyed by ad unit id.
 */
package ir.tapsell.plus.imp.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.imp.AdEventListener;

public class AdMobInterstitial {
    /**
     * This is AdMobImp's shared event sink, which routes events by the id passed with each call.
     */
    private AdEventListener listener;

    AdMobInterstitial(AdEventListener listener) {
        this.listener = listener;
    }

    void requestAd(Context context, String adUnitId, AdMobLoadListener loadListener) {
        Logger.log(false, "AdMobInterstitial", "requestInterstitial");
        new Handler(Looper.getMainLooper()).post(() -> loadAd(context, adUnitId, loadListener));
    }

    private void loadAd(Context context, final String adUnitId, final AdMobLoadListener loadListener) {
        Bundle extras = new Bundle();
        if (SdkConfig.getInstance().nonPersonalizedAds) {
            // Setting "npa" to "1" in the AdMob adapter extras asks AdMob for non-personalized
            // ads.
            extras.putString("npa", "1");
        }

        // A new InterstitialAd is made for every load and kept inside the AdMobAd, so the same
        // object is the one shown later.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.log(false, "AdMobInterstitial", "onInterstitialLoaded");
                loadListener.onLoaded(new AdMobAd(interstitialAd, adUnitId));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.error("AdMobInterstitial", "onInterstitialFailedToLoad " + errorCode);
                // The numeric AdMob error code is passed on as a string.
                loadListener.onError(errorCode + "");
            }

            @Override
            public void onAdOpened() {
                Logger.log(false, "AdMobInterstitial", "onInterstitialOpened");
                listener.onOpened(adUnitId);
            }

            @Override
            public void onAdLeftApplication() {
                Logger.log(false, "AdMobInterstitial", "onInterstitialLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Logger.log(false, "AdMobInterstitial", "onInterstitialClosed");
                listener.onClosed(adUnitId);
            }
        });
    }

    public void show(AdMobAd ad) {
        Logger.log(false, "AdMobInterstitial", "show");
        new Handler(Looper.getMainLooper()).post(() -> showLoadedAd(ad));
    }

    private void showLoadedAd(AdMobAd ad) {
        // The ad is shown only if the wrapper exists, holds an interstitial and AdMob reports it
        // as loaded. Otherwise the error goes to the event listener, with the unit id when the ad
        // is present and null when it is not.
        if (ad != null && ad.interstitialAd != null && ad.interstitialAd.isLoaded()) {
            ad.interstitialAd.show();
        } else {
            Logger.error("AdMobInterstitial", "The ad wasn't loaded yet.");
            listener.onError(ad != null ? ad.adUnitId : null, "The ad wasn't loaded yet.");
        }
    }
}
