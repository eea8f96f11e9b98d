/*
 * Connects Facebook Audience Network to the same request-then-show flow, for rewarded video and
 * interstitial ads. One adapter, built with an Application, starts Audience Network. requestAd
 * checks the SDK classes and answers at once when a ready ad is stored for the placement;
 * otherwise it loads through a lazily created per-format wrapper and stores the result in a map
 * keyed by placement. showAd records the listener, takes the stored ad out and passes it to the
 * matching wrapper, whose events return through the shared AdEventListener to the listener stored
 * for that placement. The separate static initializeSdk sets up the core Facebook SDK with the
 * configured app id.
 */
package ir.tapsell.plus.imp.facebook;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowListener;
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

public class FacebookAdapter {
    private static FacebookAdapter instance;
    private FacebookRewardedVideo rewardedVideo;
    private FacebookInterstitial interstitial;

    // forwards ad events to the show listener of the placement
    private AdEventListener callback = new AdEventListener() {
        @Override
        public void onOpened(String adId) {
            // Interstitial events pass the SDK ad's placement id and rewarded events pass the
            // placement id used for loading; both are used as keys into showListeners.
            notifyOpened(adId);
        }

        @Override
        public void onClosed(String adId) {
            notifyClosed(adId);
        }

        @Override
        public void onRewarded(String adId) {
            notifyRewarded(adId);
        }

        @Override
        public void onError(String adId, String error) {
            notifyError(adId, error);
        }
    };

    // loaded ads by placement
    private HashMap<String, FacebookAd> ads = new HashMap<>();

    /**
     * Keyed by placement; each showAd replaces the entry and nothing here removes it.
     */
    private HashMap<String, AdShowListener> showListeners = new HashMap<>();

    private FacebookAdapter(Application application) {
        initAudienceNetwork(application);
    }

    /**
     * Only the first call builds the adapter and starts Audience Network; later calls ignore their
     * Application.
     */
    public static FacebookAdapter getInstance(Application application) {
        if (instance == null) {
            instance = new FacebookAdapter(application);
        }
        return instance;
    }

    /**
     * Passed straight to AdSettings, with no SDK class check.
     */
    public static void addTestDevice(String id) {
        AdSettings.addTestDevice(id);
    }

    public static void initializeSdk(Context context, boolean autoLogEvent) {
        if (SdkChecker.isClassAvailable("com.facebook.ads.AudienceNetworkAds") && SdkChecker.isClassAvailable("com.facebook.FacebookSdk")) {
            String appId = SdkConfig.getInstance().adNetworkIds.facebookId;
            // When SdkChecker.isEmpty reports the configured id as empty, this returns without
            // initializing and without logging an error.
            if (SdkChecker.isEmpty(appId)) {
                return;
            }
            FacebookSdk.setApplicationId(appId);
            FacebookSdk.sdkInitialize(context);
            // Auto event logging is set after sdkInitialize, using the caller's flag.
            FacebookSdk.setAutoLogAppEventsEnabled(autoLogEvent);
            return;
        }
        Logger.error("FacebookImp", "facebook imp error");
    }

    private void initAudienceNetwork(Application application) {
        if (!SdkChecker.isClassAvailable("com.facebook.ads.AudienceNetworkAds") || !SdkChecker.isClassAvailable("com.facebook.FacebookSdk")) {
            Logger.error("FacebookImp", "facebook imp error");
            return;
        }
        Logger.log(false, "FacebookImp", "initialize");
        // Initialization is asynchronous and its result is only logged; requests are not held back
        // until it completes.
        AudienceNetworkAds
                .buildInitSettings(application)
                .withInitListener(initResult ->
                        logInitResult(initResult)
                )
                .initialize();
    }

    private static void logInitResult(AudienceNetworkAds.InitResult initResult) {
        Logger.log(false, "FacebookImp", "AudienceNetworkInitializeReady" + initResult.getMessage());
    }


    /**
     * Requests an ad from the network, or reports a response right away if one is already loaded
     *
     * @param adRequest adNetworkRequest
     * @param placement placementId
     * @param listener  delivers callback to listener
     */
    public void requestAd(Context context, AdRequest2 adRequest, String placement, AdLoadListener listener) {
        // On a failed class check the error goes to analytics under the zoneId and to the
        // listener.
        if (!SdkChecker.isClassAvailable("com.facebook.ads.AudienceNetworkAds") || !SdkChecker.isClassAvailable("com.facebook.FacebookSdk")) {
            Logger.error("FacebookImp", "facebook imp error");
            AnalyticsReporter.getInstance().reportError(adRequest.zoneId, AdNetworkEnum.FACEBOOK, "facebook imp error");
            listener.onError("facebook imp error");
            return;
        }
        Logger.log(false, "FacebookImp", "requestAd");
        // Only REWARDED_VIDEO and INTERSTITIAL are handled; other types return without calling the
        // listener.
        switch (adRequest.adType) {
            case REWARDED_VIDEO:
                requestRewardedVideo(context, adRequest.zoneId, placement, listener);
                break;
            case INTERSTITIAL:
                requestInterstitial(context, adRequest.zoneId, placement, listener);
                break;
            default:
                break;
        }
    }

    /**
     * @param adShow    adNetworkShow contains callback listener
     * @param placement placementId
     */
    public void showAd(AdShowRequest adShow, String placement, AdTypeEnum adType) {
        Logger.log(false, "FacebookImp", "showAd");
        // Registered before the SDK check, so the listener stays mapped to the placement even when
        // the check fails below.
        showListeners.put(placement, adShow.listener);
        if (!SdkChecker.isClassAvailable("com.facebook.ads.AudienceNetworkAds") || !SdkChecker.isClassAvailable("com.facebook.FacebookSdk")) {
            Logger.error("FacebookImp", "facebook imp error");
            ErrorReporter.sendErrorReport(null, "facebook imp error", "PLUS_SHOW_ERROR");
            if (adShow.listener != null) {
                adShow.listener.onError("facebook imp error");
            }
            return;
        }
        switch (adType) {
            case REWARDED_VIDEO:
                showRewardedVideo(placement);
                break;
            case INTERSTITIAL:
                showInterstitial(placement);
                break;
            default:
                break;
        }
    }


    // region RewardedVideo
    private void requestRewardedVideo(Context context, String requestId, String placementId, AdLoadListener listener) {
        Logger.log(false, "FacebookImp", "requestRewardedVideoAd");
        // A ready ad already stored for this placement answers at once, with no analytics request
        // and no load.
        if (!isAdNotReady(placementId)) {
            listener.onAdReady(AdNetworkEnum.FACEBOOK);
            return;
        }
        AnalyticsReporter.getInstance().reportRequest(requestId, AdNetworkEnum.FACEBOOK);
        getRewardedVideo().load(context, placementId, new FacebookAdLoadCallback() {
            @Override
            public void onLoaded(FacebookAd ad) {
                AnalyticsReporter.getInstance().reportResponse(requestId, AdNetworkEnum.FACEBOOK);
                // Both formats store their result through onAdResponse into the same map.
                onAdResponse(placementId, ad, listener);
            }

            @Override
            public void onError(String error) {
                AnalyticsReporter.getInstance().reportError(requestId, AdNetworkEnum.FACEBOOK, error);
                listener.onError(error);
            }
        });
    }
    // endregion


    // region interstitial
    private void requestInterstitial(Context context, String requestId, String placementId, AdLoadListener listener) {
        Logger.log(false, "FacebookImp", "requestInterstitial");
        if (!isAdNotReady(placementId)) {
            listener.onAdReady(AdNetworkEnum.FACEBOOK);
            return;
        }
        AnalyticsReporter.getInstance().reportRequest(requestId, AdNetworkEnum.FACEBOOK);
        getInterstitial().load(context, placementId, new FacebookAdLoadCallback() {
            @Override
            public void onLoaded(FacebookAd ad) {
                AnalyticsReporter.getInstance().reportResponse(requestId, AdNetworkEnum.FACEBOOK);
                onAdResponse(placementId, ad, listener);
            }

            @Override
            public void onError(String error) {
                AnalyticsReporter.getInstance().reportError(requestId, AdNetworkEnum.FACEBOOK, error);
                listener.onError(error);
            }
        });
    }
    // endregion


    // region RequestResponse

    private void onAdResponse(String placementId, FacebookAd ad, AdLoadListener listener) {
        Logger.log(false, "FacebookImp", "requestResponse " + placementId);
        ads.put(placementId, ad);
        listener.onAdReady(AdNetworkEnum.FACEBOOK);
    }

    /**
     * The lookup uses only the placement, not the format, so a ready ad of either format satisfies
     * a request of either format for that placement.
     */
    private boolean isAdNotReady(String placementId) {
        FacebookAd facebookAd = ads.get(placementId);
        return facebookAd == null || !facebookAd.isReady;
    }
    // endregion

    // region show
    private FacebookRewardedVideo getRewardedVideo() {
        if (rewardedVideo == null) {
            rewardedVideo = new FacebookRewardedVideo(callback);
        }
        return rewardedVideo;
    }

    private FacebookInterstitial getInterstitial() {
        if (interstitial == null) {
            interstitial = new FacebookInterstitial(callback);
        }
        return interstitial;
    }

    private void showRewardedVideo(String placementId) {
        Logger.log(false, "FacebookImp", "showRewardedVideo");
        FacebookAd facebookAd = ads.get(placementId);
        // Only presence is checked here; the wrapper's show checks whether the ad is loaded or
        // expired and reports failures through the callback.
        if (facebookAd != null) {
            getRewardedVideo().show(facebookAd);
            // Removed right after the show call whatever its outcome, so each loaded ad is shown
            // at most once.
            ads.remove(placementId);
        } else {
            // A missing ad goes through notifyError, so the error report is sent and the listener
            // stored by showAd receives onError.
            notifyError(placementId, "Ad is not ready");
        }
    }

    private void showInterstitial(String placementId) {
        Logger.log(false, "FacebookImp", "showInterstitial");
        FacebookAd facebookAd = ads.get(placementId);
        if (facebookAd != null) {
            getInterstitial().show(facebookAd);
            ads.remove(placementId);
        } else {
            notifyError(placementId, "Ad is not ready");
        }
    }
    // endregion

    // region listeners
    private void notifyOpened(String placementId) {
        AdShowListener listener = showListeners.get(placementId);
        if (listener != null) {
            listener.onOpened();
        }
    }

    private void notifyClosed(String placementId) {
        AdShowListener listener = showListeners.get(placementId);
        if (listener != null) {
            listener.onClosed();
        }
    }

    private void notifyRewarded(String placementId) {
        AdShowListener listener = showListeners.get(placementId);
        if (listener != null) {
            listener.onRewarded();
        }
    }

    private void notifyError(String placementId, String error) {
        AdShowListener listener = showListeners.get(placementId);
        // The error report is sent even when no listener is registered for the placement.
        ErrorReporter.sendErrorReport(null, error, "PLUS_SHOW_ERROR");
        if (listener != null) {
            listener.onError(error);
        }
    }
    // endregion
}
