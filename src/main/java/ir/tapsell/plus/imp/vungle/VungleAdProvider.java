/*
 * Connects the Vungle SDK to the ad request and show flow. One shared instance starts the SDK with
 * the id from `SdkConfig`. `requestAd` picks the rewarded video or interstitial handler by type;
 * the handler loads through Vungle and the provider caches a `VungleAd` per placement. `showAd`
 * registers the show listener, then plays and removes the cached ad. Events from both handlers
 * return through one `AdEventListener` to the per-placement show listeners. Types other than these
 * two fall through `requestAd` and `showAd` without any callback.
 */
package ir.tapsell.plus.imp.vungle;

import android.app.Activity;
import android.app.Application;

import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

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

public class VungleAdProvider {

    private static VungleAdProvider instance = null;
    /**
     * Both handlers are created on first use and then reused, each bound to `listener`.
     */
    private VungleRewardedVideo rewardedVideoHandler;

    private VungleInterstitial interstitialHandler;

    /**
     * Shared by both handlers; the placement id in each event selects the show listener registered
     * by `showAd`.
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
     * Keyed only by placement id and shared by both ad types, so an interstitial cached for a
     * placement also counts as ready for a rewarded request on that same id.
     */
    private HashMap<String, VungleAd> loadedAds = new HashMap<>();
    /**
     * Overwritten by each `showAd` call for a placement and never removed in this class.
     */
    private HashMap<String, AdShowListener> showListeners = new HashMap<>();

    private VungleAdProvider(Application application) {
        initialize(application, SdkConfig.getInstance().adNetworkIds.vungleId);
    }

    public static VungleAdProvider getInstance(Application application) {
        if (instance == null) {
            instance = new VungleAdProvider(application);
        }
        return instance;
    }

    /**
     * Maps the flag to Vungle `OPTED_IN` or `OPTED_OUT`, passing a fixed consent message version
     * string.
     */
    public static void setGdprConsent( boolean consent){
        if (!SdkChecker.isClassAvailable("com.vungle.warren.InitCallback")) {
            Logger.error("VungleImp", "vungle imp error");
            return;
        }

        if(consent) Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
        else Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");

    }


    /**
     * `Vungle.init` runs asynchronously and its callbacks only log. A request made before
     * `onSuccess` reaches a handler that sees `Vungle.isInitialized()` as false and fails with
     * `"sdk not initialized"`.
     */
    private void initialize(Application application, String vungleId) {
        if (!SdkChecker.isClassAvailable("com.vungle.warren.InitCallback")) {
            Logger.error("VungleImp", "vungle imp error");
            return;
        }
        Logger.log(false, "VungleImp", "initialize");
        Vungle.init(vungleId, application.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                Logger.log(false, "VungleImp", "Initialization has succeeded");

            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error("VungleImp", "Initialization error occurred : " + throwable.getMessage());
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                Logger.log(false, "VungleImp", "onAutoCacheAdAvailable : " + placementId);
            }
        });

    }

    /**
     * When the SDK classes are missing, this reports to analytics and calls `onError`. Otherwise
     * it dispatches on type, passing the zone id as the analytics request id.
     */
    public void requestAd(final AdRequest2 request, final String placementId, final AdLoadListener listener) {
        if (!SdkChecker.isClassAvailable("com.vungle.warren.InitCallback")) {
            Logger.error("VungleImp", "vungle imp error");
            AnalyticsReporter.getInstance().reportError(request.zoneId, AdNetworkEnum.VUNGLE, "vungle imp error");
            listener.onError("vungle imp error");
            return;
        }
        Logger.log(false, "VungleImp", "requestAd");

        switch (request.adType) {
            case REWARDED_VIDEO:
                requestRewardedVideoAd(request.zoneId, placementId, listener);
                break;
            case INTERSTITIAL:
                requestInterstitial(request.zoneId, placementId, listener);
                break;
            default:
                break;
        }

    }

    /**
     * The missing-SDK branch passes the activity to `ErrorReporter` and leaves `request.listener`
     * set, unlike `deliverError`.
     */
    public void showAd(Activity activity, final AdShowRequest request, String placementId, AdTypeEnum adTypeEnum) {

        if (!SdkChecker.isClassAvailable("com.vungle.warren.InitCallback")) {
            Logger.error("VungleImp", "vungle imp error");
            ErrorReporter.sendErrorReport(activity, "vungle imp error", "PLUS_SHOW_ERROR");
            if (request.listener != null) {
                request.listener.onError("vungle imp error");
            }
            return;
        }

        // Registered before the cache lookup, so it is stored even when the show then fails with
        // `"Ad is not ready"`.
        showListeners.put(placementId, request.listener);
        Logger.log(false, "VungleImp", "showAd");
        switch (adTypeEnum) {
            case REWARDED_VIDEO:
                showRewardedVideo(placementId, request);
                break;
            case INTERSTITIAL:
                showInterstitial(placementId, request);
                break;
            default:
                break;
        }

    }


    /**
     * A cached, available ad short-circuits with `onAdReady` and no analytics request. Otherwise
     * the request is reported, and the handler's result goes through `storeLoadedAd` or `onError`.
     */
    private void requestRewardedVideoAd(final String requestId, final String placementId, final AdLoadListener adListener) {
        Logger.log(false, "VungleImp", "requestRewardedVideoAd");

        if (!isAdUnavailable(placementId)) {
            adListener.onAdReady(AdNetworkEnum.VUNGLE);
            return;
        }
        AnalyticsReporter.getInstance().reportRequest(requestId, AdNetworkEnum.VUNGLE);

        VungleAdCallback callback = new VungleAdCallback() {
            @Override
            public void onLoaded(VungleAd data) {
                AnalyticsReporter.getInstance().reportResponse(requestId, AdNetworkEnum.VUNGLE);
                // The ad is stored before success is signalled, so a show started from
                // onAdReady sees it.
                storeLoadedAd(placementId, data, adListener);
            }

            @Override
            public void onFailed(String error) {
                AnalyticsReporter.getInstance().reportError(requestId, AdNetworkEnum.VUNGLE, error);
                adListener.onError(error);
            }
        };

        getRewardedVideoHandler().loadAd(placementId, callback);
    }


    /**
     * Same sequence as the rewarded path but through the interstitial handler; the cache check is
     * by placement only, whatever type filled it.
     */
    private void requestInterstitial(final String requestId, final String placementId, final AdLoadListener adListener) {
        Logger.log(false, "VungleImp", "requestInterstitial");

        if (!isAdUnavailable(placementId)) {
            adListener.onAdReady(AdNetworkEnum.VUNGLE);
            return;
        }
        AnalyticsReporter.getInstance().reportRequest(requestId, AdNetworkEnum.VUNGLE);

        VungleAdCallback callback = new VungleAdCallback() {
            @Override
            public void onLoaded(VungleAd data) {
                AnalyticsReporter.getInstance().reportResponse(requestId, AdNetworkEnum.VUNGLE);
                storeLoadedAd(placementId, data, adListener);
            }

            @Override
            public void onFailed(String error) {
                AnalyticsReporter.getInstance().reportError(requestId, AdNetworkEnum.VUNGLE, error);
                adListener.onError(error);
            }
        };

        getInterstitialHandler().loadAd(placementId, callback);
    }

    /**
     * Used by both request paths. It replaces any earlier entry for the placement and stores the
     * ad before `onAdReady`, so a show started from that callback finds it.
     */
    private void storeLoadedAd(String placementId, VungleAd data, AdLoadListener adListener) {
        Logger.log(false, "VungleImp", "requestResponse " +placementId);
        loadedAds.put(placementId, data);
        adListener.onAdReady(AdNetworkEnum.VUNGLE);
    }


    // True when no usable ad is cached for the placement, so a new request is needed.
    private boolean isAdUnavailable(String placementId) {
        VungleAd loadedAd = loadedAds.get(placementId);
        return loadedAd == null || !loadedAd.available;
    }

    private VungleRewardedVideo getRewardedVideoHandler() {
        if (rewardedVideoHandler == null) {
            rewardedVideoHandler = new VungleRewardedVideo(listener);
        }
        return rewardedVideoHandler;
    }

    private VungleInterstitial getInterstitialHandler() {
        if (interstitialHandler == null) {
            interstitialHandler = new VungleInterstitial(listener);
        }
        return interstitialHandler;
    }





    /**
     * Consumes the cached entry even though the handler may still refuse to play. The handler
     * checks `Vungle.canPlayAd` itself and reports a refusal through `listener.onError`.
     */
    private void showRewardedVideo(String placementId, AdShowRequest request) {
        Logger.log(false, "VungleImp", "showRewardedVideo");

        final VungleAd data = loadedAds.get(placementId);
        if (data != null) {
            getRewardedVideoHandler().show(data);
            loadedAds.remove(placementId);
        } else {
            deliverError(request, "Ad is not ready");
        }
    }




    /**
     * Same consume-then-play rule as `showRewardedVideo`, using the interstitial handler.
     */
    private void showInterstitial(String placementId, AdShowRequest request) {
        Logger.log(false, "VungleImp", "showInterstitial");

        final VungleAd data = loadedAds.get(placementId);
        if (data != null) {
            getInterstitialHandler().show(data);
            loadedAds.remove(placementId);
        } else {
            deliverError(request, "Ad is not ready");
        }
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
     * Sends the error report even when no listener is registered for the placement.
     */
    private void reportShowError(String placementId, String errorMessage) {
        AdShowListener adShowListener = showListeners.get(placementId);
        ErrorReporter.sendErrorReport(null, errorMessage, "PLUS_SHOW_ERROR");
        if (adShowListener != null) {
            adShowListener.onError(errorMessage);
        }

    }

    /**
     * Clears `request.listener` after the first call, so this path calls `onError` at most once
     * per request.
     */
    private void deliverError(AdShowRequest request, String message) {
        Logger.log(false, "VungleImp", "deliver error " + message);
        ErrorReporter.sendErrorReport(null, message, "PLUS_SHOW_ERROR");
        if (request.listener != null) {
            request.listener.onError(message);
            request.listener = null;
        }

    }
}
