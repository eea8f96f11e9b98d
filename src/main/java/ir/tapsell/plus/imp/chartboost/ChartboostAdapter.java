/*
 * Connects the Chartboost SDK to the request-then-show ad flow. One shared adapter starts the SDK,
 * loads rewarded videos per placement and shows them later. requestAd checks that the SDK classes
 * are present, stores a loaded ad in a map keyed by placement and answers the AdLoadListener.
 * showAd records the caller's AdShowListener under the same placement, takes the stored ad out of
 * the map and passes it to one lazily created ChartboostRewardedVideo. Display events return
 * through the shared AdEventListener, which finds the show listener by the id it receives, so a
 * placement must be loaded before showAd or the show fails with "Ad is not ready".
 */
package ir.tapsell.plus.imp.chartboost;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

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

public class ChartboostAdapter {
    private static ChartboostAdapter instance;

    /**
     * Created on first use by getRewardedVideo, so the SDK wrapper exists only once a rewarded
     * video is requested or shown, and every load and show goes through this one object.
     */
    private ChartboostRewardedVideo rewardedVideo;

    // forwards ad events to the show listener of the placement
    private AdEventListener callback = new AdEventListener() {
        @Override
        public void onOpened(String adId) {
            // The id received here is used as a placement key into showListeners, so it must equal
            // the placement given to showAd for the event to reach a listener.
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
        public void onError(String adId, String errorMessage) {
            notifyError(adId, errorMessage);
        }
    };

    // loaded ads by placement
    private HashMap<String, ChartboostAd> ads = new HashMap<>();

    /**
     * Show listeners keyed by placement; each showAd for a placement replaces the entry and
     * nothing here removes it, so later events for that placement still reach the last registered
     * listener.
     */
    private HashMap<String, AdShowListener> showListeners = new HashMap<>();

    /**
     * Only the first call builds the adapter and starts the SDK; later calls ignore their Activity
     * and return the same object.
     */
    public static ChartboostAdapter getInstance(Activity activity) {
        if (instance == null) {
            instance = new ChartboostAdapter(activity);
        }
        return instance;
    }

    private ChartboostAdapter(Activity activity) {
        // The Chartboost id and signature are read from SdkConfig at construction, so they must be
        // set before the first getInstance call.
        initChartboost(activity, SdkConfig.getInstance().adNetworkIds.chartBoostId, SdkConfig.getInstance().adNetworkIds.chartBoostSig);
    }

    private void initChartboost(Activity activity, String chartBoostId, String chartBoostSig) {
        // Both the advertising-id client class and the Chartboost class must be on the classpath;
        // if either is missing the SDK is not started, and every later request or show fails the
        // same check and reports an error.
        if (!SdkChecker.isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient") || !SdkChecker.isClassAvailable("com.chartboost.sdk.Chartboost")) {
            Logger.error("ChartBoostImp", "chartboost imp error");
            return;
        }
        Logger.log(false, "ChartBoostImp", "initialize");
        Chartboost.startWithAppId(activity, chartBoostId, chartBoostSig);
        // Runs after start, and raises the SDK log level only while Logger.debugMode is on.
        enableLogging();
    }

    /**
     * Static, so consent can be set before the adapter exists; true maps to behavioral consent YES
     * and false to NO, and with the SDK classes missing it only logs.
     */
    public static void setUserConsent(Context context, boolean hasConsent) {
        if (!SdkChecker.isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient") || !SdkChecker.isClassAvailable("com.chartboost.sdk.Chartboost")) {
            Logger.error("ChartBoostImp", "chartboost imp error");
            return;
        }
        if (hasConsent) {
            Chartboost.setPIDataUseConsent(context, Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL);
        } else {
            Chartboost.setPIDataUseConsent(context, Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
        }
    }

    private void enableLogging() {
        if (Logger.debugMode) {
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        }
    }

    /**
     * Requests an ad from the network, or reports a response right away if one is already loaded
     *
     * @param adRequest adNetworkRequest
     * @param placement placementId
     * @param listener  delivers callback to listener
     */
    public void requestAd(AdRequest2 adRequest, String placement, AdLoadListener listener) {
        // The same class check runs on every request; on failure it reports the error to analytics
        // under the zoneId and to the listener, so the caller is never left waiting.
        if (!SdkChecker.isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient") || !SdkChecker.isClassAvailable("com.chartboost.sdk.Chartboost")) {
            Logger.error("ChartBoostImp", "chartboost imp error");
            AnalyticsReporter.getInstance().reportError(adRequest.zoneId, AdNetworkEnum.CHART_BOOST, "chartboost imp error");
            listener.onError("chartboost imp error");
            return;
        }
        Logger.log(false, "ChartBoostImp", "requestAd");
        // Only REWARDED_VIDEO is handled; any other ad type returns without calling the listener.
        switch (adRequest.adType) {
            case REWARDED_VIDEO:
                requestRewardedVideo(adRequest.zoneId, placement, listener);
                break;
            default:
                break;
        }
    }

    /**
     * @param adShow    adNetworkShow contains callback listener
     * @param placement placementId
     */
    public void showAd(Activity activity, AdShowRequest adShow, String placement, AdTypeEnum adType) {
        if (!SdkChecker.isClassAvailable("com.google.android.gms.ads.identifier.AdvertisingIdClient") || !SdkChecker.isClassAvailable("com.chartboost.sdk.Chartboost")) {
            Logger.error("ChartBoostImp", "chartboost imp error");
            ErrorReporter.sendErrorReport(activity, "chartboost imp error", "PLUS_SHOW_ERROR");
            if (adShow.listener != null) {
                adShow.listener.onError("chartboost imp error");
            }
            return;
        }
        // Stored before dispatch so that events fired during the show can find it; this also
        // happens for ad types that the switch below ignores.
        showListeners.put(placement, adShow.listener);
        Logger.log(false, "ChartBoostImp", "showAd");
        switch (adType) {
            case REWARDED_VIDEO:
                showRewardedVideo(activity, adShow, placement);
                break;
            default:
                break;
        }
    }

    // region RewardedVideo
    private void requestRewardedVideo(String requestId, String placementId, AdLoadListener listener) {
        Logger.log(false, "ChartBoostImp", "requestRewardedVideo");
        // Double negative: an ad already in the map and marked ready answers at once, with no
        // analytics request and no new load.
        if (!isAdNotReady(placementId)) {
            listener.onAdReady(AdNetworkEnum.CHART_BOOST);
            return;
        }
        // The request is reported before loading, so the response or error report that follows
        // pairs with it under the same zoneId.
        AnalyticsReporter.getInstance().reportRequest(requestId, AdNetworkEnum.CHART_BOOST);
        getRewardedVideo().load(placementId, new ChartboostAdLoadCallback() {
            @Override
            public void onLoaded(ChartboostAd rewardedVideoAd) {
                AnalyticsReporter.getInstance().reportResponse(requestId, AdNetworkEnum.CHART_BOOST);
                onRewardedVideoLoaded(placementId, rewardedVideoAd, listener);
            }

            @Override
            public void onError(String error) {
                AnalyticsReporter.getInstance().reportError(requestId, AdNetworkEnum.CHART_BOOST, error);
                listener.onError(error);
            }
        });
    }

    private void onRewardedVideoLoaded(String placementId, ChartboostAd rewardedVideoAd, AdLoadListener listener) {
        Logger.log(false, "ChartBoostImp", "rewardedVideoResponse");
        // save
        ads.put(placementId, rewardedVideoAd);
        listener.onAdReady(AdNetworkEnum.CHART_BOOST);
    }

    private boolean isAdNotReady(String placementId) {
        ChartboostAd chartboostAd = ads.get(placementId);
        // Both a missing entry and an entry whose isReady is false count as not ready, which
        // triggers a fresh load.
        return chartboostAd == null || !chartboostAd.isReady;
    }

    private void showRewardedVideo(Activity activity, AdShowRequest adShow, String placementId) {
        Logger.log(false, "ChartBoostImp", "showRewardedVideo");
        ChartboostAd rewardedVideoAd = ads.get(placementId);
        // Only presence is checked here; ChartboostRewardedVideo.show checks whether the SDK has
        // the video cached and reports a failure through the callback.
        if (rewardedVideoAd == null) {
            deliverError(adShow, "Ad is not ready");
            return;
        }
        getRewardedVideo().show(activity, rewardedVideoAd);
        // Removed right after the show call whatever its outcome, so each loaded ad is shown at
        // most once and the next requestAd loads again.
        ads.remove(placementId);
    }
    // endregion

    private ChartboostRewardedVideo getRewardedVideo() {
        if (rewardedVideo == null) {
            rewardedVideo = new ChartboostRewardedVideo(callback);
        }
        return rewardedVideo;
    }

    // region callback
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

    // region error
    private void deliverError(AdShowRequest request, String error) {
        Logger.log(false, "ChartBoostImp", "deliver error " + error);
        ErrorReporter.sendErrorReport(null, error, "PLUS_SHOW_ERROR");
        if (request.listener != null) {
            request.listener.onError(error);
            // Cleared after the first error, so a second deliverError on the same request object
            // does not call the listener again.
            request.listener = null;
        }
    }
    // endregion
}
