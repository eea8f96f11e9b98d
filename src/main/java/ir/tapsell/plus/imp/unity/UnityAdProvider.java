/*
 * Connects the Unity monetization SDK to the ad request and show flow. One shared instance starts
 * the SDK once. `requestAd` gets placement content through a handler chosen by ad type and caches
 * the loaded ad by placement id. `showAd` takes that cached ad, gives it to the handler and
 * removes it from the cache. Show events come back from the handler through the `listener` field,
 * which finds the `AdShowListener` that `showAd` stored for the same placement. Only rewarded
 * video has a handler, and each public entry point first checks that the SDK classes are present.
 */
package ir.tapsell.plus.imp.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.unity3d.ads.metadata.MetaData;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.AnalyticsReporter;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkChecker;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.imp.AdEventListener;
import ir.tapsell.plus.imp.AdLoadListener;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.network.ErrorReporter;

import java.util.HashMap;

public class UnityAdProvider {

    /**
     * Created on first `getInstance` call; once set, later calls return it and ignore their
     * `Application` argument.
     */
    private static UnityAdProvider instance = null;
    /**
     * Created on first use by `getRewardedVideoHandler` and reused after that, so every rewarded
     * request and show goes through one handler bound to `listener`.
     */
    private UnityRewardedVideo rewardedVideoHandler;


    /**
     * Bridge handed to the handlers: each event carries the placement id, which the private
     * forwarding methods use to find the show listener that `showAd` registered.
     */
    private AdEventListener listener = new AdEventListener() {
        @Override
        public void onOpened(String placementId) {
            onAdOpened(placementId);
        }

        @Override
        public void onClosed(String placementId) {
            onAdClosed(placementId);
        }

        @Override
        public void onRewarded(String placementId) {
            onAdRewarded(placementId);
        }

        @Override
        public void onError(String placementId, String errorMessage) {
            reportShowError(placementId, errorMessage);
        }

    };
    /**
     * Loaded ads keyed by placement id: a successful request writes an entry, `showAd` reads and
     * removes it, and `isAdUnavailable` checks it. A newer response for the same placement
     * replaces the older entry.
     */
    private HashMap<String, UnityLoadedAd> loadedAds = new HashMap<>();
    /**
     * One show listener per placement. Each `showAd` call overwrites it, and this class never
     * removes entries, so later events for that placement reach the most recent caller.
     */
    private HashMap<String, AdShowListener> showListeners = new HashMap<>();

    /**
     * Reads the Unity id from `SdkConfig` during construction, so that config must be filled
     * before the first `getInstance` call.
     */
    public UnityAdProvider(Application application) {
        initialize(application, SdkConfig.getInstance().adNetworkIds.unityAdId);
    }

    public static UnityAdProvider getInstance(Application application) {
        if (instance == null) {
            instance = new UnityAdProvider(application);
        }
        return instance;
    }

    /**
     * Writes the consent flag into Unity `MetaData` under the key `"gdpr.consent"` and commits it.
     * The method is static, so it works without an instance, but it does nothing beyond logging
     * when the SDK classes are missing.
     */
    public static void setGdprConsent( Context context,boolean consent){
        if (!SdkChecker.isClassAvailable("com.unity3d.services.monetization.IUnityMonetizationListener")) {
            Logger.error("UnityAdImp", "unity ads imp error");
            return;
        }

        MetaData gdprMetaData = new MetaData(context);
        gdprMetaData.set("gdpr.consent", consent);
        gdprMetaData.commit();

    }

    /**
     * When the SDK class is missing this only logs, so the instance exists but the SDK is never
     * started. The SDK callbacks below only log and never touch `loadedAds`.
     */
    private void initialize(Application application, String unityAdId) {
        if (!SdkChecker.isClassAvailable("com.unity3d.services.monetization.IUnityMonetizationListener")) {
            Logger.error("UnityAdImp", "unity ads imp error");
            return;
        }
        UnityInitializer.initialize(application, unityAdId, new IUnityMonetizationListener() {
            @Override
            public void onUnityServicesError(UnityServices.UnityServicesError unityServicesError, String message) {
                Logger.error("UnityAdImp", "onUnityServicesError" + message);
            }

            @Override
            public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
                Logger.log(false, "UnityAdImp", "onPlacementContentReady " + placementId);
            }

            @Override
            public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {
                Logger.log(false, "UnityAdImp", "onPlacementContentStateChange " + placementId + " " + previousState + " " + newState);
            }
        });
    }

    /**
     * The order is: SDK check, then the cache, then analytics, then the handler. A second request
     * for a placement that already loaded and has not been shown gets `onAdReady` at once, with no
     * request sent to analytics.
     */
    public void requestAd(final AdRequest2 request, final String placementId, final AdLoadListener listener) {
        Logger.log(false, "UnityAdImp", "requestAd");
        if (!SdkChecker.isClassAvailable("com.unity3d.services.monetization.IUnityMonetizationListener")) {
            Logger.error("UnityAdImp", "unity ads imp error");
            AnalyticsReporter.getInstance().reportError(request.zoneId, AdNetworkEnum.UNITY_ADS, "unity ads imp error");
            listener.onError("unity ads imp error");
            return;
        }

        if (!isAdUnavailable(placementId)) {
            listener.onAdReady(AdNetworkEnum.UNITY_ADS);
            return;
        }
        // Reached only when a new load is about to start, so cache hits never count as requests.
        AnalyticsReporter.getInstance().reportRequest(request.zoneId, AdNetworkEnum.UNITY_ADS);

        UnityAdRequestCallback adRequestCallback = new UnityAdRequestCallback() {
            @Override
            public void onResponse(UnityLoadedAd loadedAd) {
                Logger.log(false, "UnityAdImp", "requestResponse");
                AnalyticsReporter.getInstance().reportResponse(request.zoneId, AdNetworkEnum.UNITY_ADS);
                // The ad is stored before the listener is notified, so a show started from
                // onAdReady finds it.
                loadedAds.put(placementId, loadedAd);
                listener.onAdReady(AdNetworkEnum.UNITY_ADS);
            }

            @Override
            public void onFailure(String errorMessage) {
                AnalyticsReporter.getInstance().reportError(request.zoneId, AdNetworkEnum.UNITY_ADS, errorMessage);
                listener.onError(errorMessage);
            }

        };


        UnityAdRequest adRequest = new UnityAdRequest(placementId, adRequestCallback);
        UnityRewardedAdHandler handler = selectHandler(request.adType);
        // An unsupported type fails through the same callback as a load failure, so both the
        // analytics error and `listener.onError` fire.
        if (handler == null) {
            adRequestCallback.onFailure("Ad type is not supported");
            return;
        }
        handler.requestAd(adRequest);

    }

    /**
     * Registers the caller's listener before checking the cache. A cached ad backs only one show,
     * so calling `showAd` twice without a new request gives `"Ad is not ready"` the second time.
     */
    public void showAd(final Activity activity, final AdShowRequest request, String placementId, AdTypeEnum adTypeEnum) {

        if (!SdkChecker.isClassAvailable("com.unity3d.services.monetization.IUnityMonetizationListener")) {
            Logger.error("UnityAdImp", "unity ads imp error");
            deliverError(request, "unity ads imp error");
            return;
        }
        Logger.log(false, "UnityAdImp", "showAd");

        showListeners.put(placementId, request.listener);

        UnityLoadedAd data = loadedAds.get(placementId);
        if (data != null) {
            UnityAdShow show = new UnityAdShow(activity, data);
            UnityRewardedAdHandler handler = selectHandler(adTypeEnum);
            if (handler == null) {
                deliverError(request, "Ad type is not supported");
                return;
            }
            handler.show(show);
            // Removed right after the handler starts playback, so the next `requestAd` for this
            // placement loads fresh content.
            loadedAds.remove(placementId);
        } else {
            deliverError(request, "Ad is not ready");
        }

    }

    /**
     * Maps an ad type to its handler. Only `REWARDED_VIDEO` returns one; every other type returns
     * `null`, which both callers turn into `"Ad type is not supported"`.
     */
    private UnityRewardedAdHandler selectHandler(AdTypeEnum adTypeEnum) {
        UnityRewardedAdHandler handler = null;
        switch (adTypeEnum) {
            case REWARDED_VIDEO:
                handler = getRewardedVideoHandler();
                break;
            default:
                break;
        }
        return handler;
    }


    // True when no usable ad is cached for the placement, so a new request is needed.
    private boolean isAdUnavailable(String placementId) {
        UnityLoadedAd loadedAd = loadedAds.get(placementId);
        return loadedAd == null || !loadedAd.available;
    }

    private UnityRewardedAdHandler getRewardedVideoHandler() {
        if (rewardedVideoHandler == null) {
            rewardedVideoHandler = new UnityRewardedVideo(listener);
        }
        return rewardedVideoHandler;
    }

    /**
     * This and the next three forwarders do nothing when no listener is registered for the
     * placement.
     */
    private void onAdOpened(String placementId) {
        AdShowListener adShowListener = showListeners.get(placementId);
        if (adShowListener != null) {
            adShowListener.onOpened();
        }
    }

    private void onAdClosed(String placementId) {
        AdShowListener adShowListener = showListeners.get(placementId);
        if (adShowListener != null) {
            adShowListener.onClosed();
        }
    }

    private void onAdRewarded(String placementId) {
        AdShowListener adShowListener = showListeners.get(placementId);
        if (adShowListener != null) {
            adShowListener.onRewarded();
        }
    }

    /**
     * Sends the error report even when no listener is registered, then forwards the message if one
     * is.
     */
    private void reportShowError(String placementId, String errorMessage) {
        AdShowListener adShowListener = showListeners.get(placementId);
        ErrorReporter.sendErrorReport(null, errorMessage, "PLUS_SHOW_ERROR");
        if (adShowListener != null) {
            adShowListener.onError(errorMessage);
        }

    }

    /**
     * Clears `request.listener` after notifying it, so a repeated `deliverError` on the same
     * request still reports but does not call the listener twice.
     */
    private void deliverError(AdShowRequest request, String message) {
        Logger.log(false, "UnityAdImp", "deliver error " + message);
        ErrorReporter.sendErrorReport(null, message, "PLUS_SHOW_ERROR");
        if (request.listener != null) {
            request.listener.onError(message);
            request.listener = null;
        }

    }

}
