/*
 * Sends AdColony load and show requests to an interstitial loader or a rewarded loader, and keeps
 * loaded ads and show listeners keyed by zone id. requestAd first checks that the SDK class is
 * present. It skips loading when a ready ad is already stored; otherwise it stores the loaded ad
 * before signalling readiness. showAd records the caller's listener for the zone, plays the stored
 * ad and drops it from loadedAds. Display events from both loaders come back through eventListener
 * and are forwarded to whatever listener is recorded for that zone.
 */
package ir.tapsell.plus.imp.adcolony;

import android.app.Activity;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.AnalyticsReporter;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkChecker;
import ir.tapsell.plus.imp.AdEventListener;
import ir.tapsell.plus.imp.AdLoadListener;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.network.ErrorReporter;

import java.util.HashMap;

/**
 * Single instance, created on the first getInstance call and shared by every caller.
 */
public class AdColonyManager {

    private static AdColonyManager instance;
    private AdColonyRewardedAd rewardedVideo;
    private AdColonyInterstitialAd interstitial;

    /**
     * One adapter passed to both loaders, so all their events go through the zone-keyed lookups
     * below.
     */
    private AdEventListener eventListener = new AdEventListener() {
        @Override
        public void onOpened(String zoneId) {
            onAdOpened(zoneId);
        }

        @Override
        public void onClosed(String zoneId) {
            onAdClosed(zoneId);
        }

        @Override
        public void onRewarded(String zoneId) {
            onAdRewarded(zoneId);
        }

        @Override
        public void onError(String zoneId, String error) {
            onAdError(zoneId, error);
        }
    };
    /**
     * Holds at most one ad per zone id; a newer load for the same zone replaces the older entry.
     */
    private HashMap<String, AdColonyAd> loadedAds = new HashMap<>();
    /**
     * Keeps the listener from the latest showAd call per zone. Entries are overwritten but never
     * removed, so later events for a zone reach the most recent listener, and a null listener is
     * stored as it is.
     */
    private HashMap<String, AdShowListener> showListeners = new HashMap<>();

    public static AdColonyManager getInstance() {
        if (instance == null) {
            instance = new AdColonyManager();
        }
        return instance;
    }

    private AdColonyManager() {
    }

    public void requestAd(Activity activity, AdRequest2 adRequest, String zoneId, AdLoadListener adLoadListener) {
        // Reflection check: without the SDK the load fails at once through analytics and
        // adLoadListener, and no request is made.
        if (!SdkChecker.isClassAvailable("com.adcolony.sdk.AdColony")) {
            Logger.error("AdColonyImp", "adcolony imp error");
            AnalyticsReporter.getInstance().reportError(adRequest.zoneId, AdNetworkEnum.AD_COLONY, "adcolony imp error");
            adLoadListener.onError("adcolony imp error");
            return;
        }

        Logger.log(false, "AdColonyImp", "requestAd");

        // Other ad types match no case, so the method returns without calling adLoadListener.
        switch (adRequest.adType) {
            case REWARDED_VIDEO:
                // adRequest.zoneId is the placement used for analytics, while zoneId is the
                // AdColony zone that keys loadedAds.
                requestRewardedVideo(activity, adRequest.zoneId, zoneId, adLoadListener);
                break;


            case INTERSTITIAL:
                requestInterstitial(activity, adRequest.zoneId, zoneId, adLoadListener);
                break;

        }
    }

    public void showAd(Activity activity, AdShowRequest adShowRequest, String zoneId, AdTypeEnum type) {
        if (!SdkChecker.isClassAvailable("com.adcolony.sdk.AdColony")) {
            Logger.error("AdColonyImp", "adcolony imp error");
            ErrorReporter.sendErrorReport(activity, "adcolony imp error", "PLUS_SHOW_ERROR");
            if (adShowRequest.listener != null) {
                adShowRequest.listener.onError("adcolony imp error");
            }
            return;
        }
        // Stored before the type switch so that events fired during show can find the listener.
        showListeners.put(zoneId, adShowRequest.listener);

        Logger.log(false, "AdColonyImp", "showAd");

        // As in requestAd, other types match no case and get no callback.
        switch (type) {
            case INTERSTITIAL:
                showInterstitial(zoneId, adShowRequest);
                break;

            case REWARDED_VIDEO:
                showRewardedVideo(zoneId, adShowRequest);

                break;

        }
    }


    private void requestRewardedVideo(Activity activity, String placement, String zoneId, AdLoadListener adLoadListener) {
        Logger.log(false, "AdColonyImp", "requestRewardedVideo");
        // A stored ad whose ready flag is set skips the load and reports readiness at once. A
        // missing entry or an unready one starts a new request.
        if (!isAdNotReady(zoneId)) {
            adLoadListener.onAdReady(AdNetworkEnum.AD_COLONY);
            return;
        }
        // Request, response and error analytics all use the placement, not the zone id.
        AnalyticsReporter.getInstance().reportRequest(placement, AdNetworkEnum.AD_COLONY);
        getRewardedVideo().loadAd(activity, zoneId, new AdColonyLoadCallback() {
            @Override
            public void onLoaded(AdColonyAd ad) {
                AnalyticsReporter.getInstance().reportResponse(placement, AdNetworkEnum.AD_COLONY);
                storeResponse(zoneId, ad, adLoadListener);
            }

            @Override
            public void onFailed(String error) {
                AnalyticsReporter.getInstance().reportError(placement, AdNetworkEnum.AD_COLONY, error);
                adLoadListener.onError(error);
            }
        });
    }

    private void requestInterstitial(Activity activity, String placement, String zoneId, AdLoadListener adLoadListener) {
        Logger.log(false, "AdColonyImp", "requestInterstitial");
        if (!isAdNotReady(zoneId)) {
            adLoadListener.onAdReady(AdNetworkEnum.AD_COLONY);
            return;
        }

        AnalyticsReporter.getInstance().reportRequest(placement, AdNetworkEnum.AD_COLONY);
        getInterstitial().loadAd(activity, zoneId, new AdColonyLoadCallback() {
            @Override
            public void onLoaded(AdColonyAd ad) {
                AnalyticsReporter.getInstance().reportResponse(placement, AdNetworkEnum.AD_COLONY);
                storeResponse(zoneId, ad, adLoadListener);
            }

            @Override
            public void onFailed(String error) {
                AnalyticsReporter.getInstance().reportError(placement, AdNetworkEnum.AD_COLONY, error);
                adLoadListener.onError(error);
            }
        });
    }

    /**
     * Both loaders call this on success. Storing the ad before onAdReady means a show started from
     * that callback finds it.
     */
    private void storeResponse(String zoneId, AdColonyAd ad, AdLoadListener adLoadListener) {
        Logger.log(false, "AdColonyImp", "requestResponse " + zoneId);
        loadedAds.put(zoneId, ad);
        adLoadListener.onAdReady(AdNetworkEnum.AD_COLONY);
    }

    /**
     * With no entry the result is true; with ready false it is true; with ready true it is false.
     */
    private boolean isAdNotReady(String zoneId) {
        AdColonyAd ad = loadedAds.get(zoneId);
        return ad == null || !ad.ready;
    }

    private AdColonyRewardedAd getRewardedVideo() {
        if (rewardedVideo == null) {
            rewardedVideo = new AdColonyRewardedAd(eventListener);
        }
        return rewardedVideo;
    }

    /**
     * Created once and reused, so every interstitial shares eventListener.
     */
    private AdColonyInterstitialAd getInterstitial() {
        if (interstitial == null) {
            interstitial = new AdColonyInterstitialAd(eventListener);
        }
        return interstitial;
    }


    private void showRewardedVideo(String zoneId, AdShowRequest adShowRequest) {
        Logger.log(false, "AdColonyImp", "showRewardedVideo");
        // The entry is removed after showAd returns, whether the ad played or reported an error,
        // so each loaded ad gets a single show attempt.
        AdColonyAd ad = loadedAds.get(zoneId);
        if (ad != null) {
            getRewardedVideo().showAd(ad);
            loadedAds.remove(zoneId);
        } else {
            deliverError(adShowRequest, "Ad is not ready");
        }
    }

    private void showInterstitial(String zoneId, AdShowRequest adShowRequest) {
        Logger.log(false, "AdColonyImp", "showInterstitial");
        // Same single-attempt rule as showRewardedVideo.
        AdColonyAd ad = loadedAds.get(zoneId);
        if (ad != null) {
            getInterstitial().showAd(ad);
            loadedAds.remove(zoneId);
        } else {
            deliverError(adShowRequest, "Ad is not ready");
        }
    }


    private void onAdOpened(String zoneId) {
        AdShowListener listener = showListeners.get(zoneId);
        if (listener != null) {
            listener.onOpened();
        }
    }

    private void onAdClosed(String zoneId) {
        AdShowListener listener = showListeners.get(zoneId);
        if (listener != null) {
            listener.onClosed();
        }
    }

    private void onAdRewarded(String zoneId) {
        AdShowListener listener = showListeners.get(zoneId);
        if (listener != null) {
            listener.onRewarded();
        }
    }

    private void onAdError(String zoneId, String error) {
        AdShowListener listener = showListeners.get(zoneId);
        // Each display error is reported with a null context and the show-error point before the
        // zone's listener, if any, hears it.
        ErrorReporter.sendErrorReport(null, error, "PLUS_SHOW_ERROR");
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Runs only when no ad is stored. Clearing the request's listener stops a second error on the
     * same request object, though showListeners still holds that listener.
     */
    private void deliverError(AdShowRequest adShowRequest, String error) {
        Logger.log(false, "AdColonyImp", "deliver error");
        ErrorReporter.sendErrorReport(null, error, "PLUS_SHOW_ERROR");
        if (adShowRequest.listener != null) {
            adShowRequest.listener.onError(error);
            adShowRequest.listener = null;
        }
    }
}
