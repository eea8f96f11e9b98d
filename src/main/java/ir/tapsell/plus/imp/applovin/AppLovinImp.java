/*
 * Connects the ad request and show flow to the AppLovin SDK through one lazily created instance,
 * which initializes the SDK with the configured AppLovin key. requestAd routes each request by ad
 * type: interstitial and rewarded video go to their adapters, and a standard banner is placed
 * straight into its container. Each loaded full-screen ad is cached by zone id until showAd uses
 * it. showAd records the caller's AdShowListener for that zone. The adapters report opened,
 * closed, rewarded and error events through one shared AdEventListener, which finds that listener
 * by zone id. A zone's request must therefore succeed before its showAd, and showing an ad removes
 * it from the cache.
 */
package ir.tapsell.plus.imp.applovin;

import android.content.Context;
import android.view.ViewGroup;

import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.AnalyticsReporter;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkChecker;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.imp.AdEventListener;
import ir.tapsell.plus.imp.AdRequestCallback;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.network.ErrorReporter;

import java.util.HashMap;

public class AppLovinImp {

    /**
     * Created by the first getInstance call; the Context of that first call is the only one used
     * to build it.
     */
    private static AppLovinImp instance;
    /**
     * Both adapters are created on first use by their getters, then reused for every zone, and
     * both receive adapterListener.
     */
    private AppLovinInterstitial interstitialAdapter;
    private AppLovinRewardedVideo rewardedVideoAdapter;
    /**
     * Shared sink for adapter events: each callback forwards the zone id to a notify method, which
     * looks up the listener that showAd stored for that zone.
     */
    private AdEventListener adapterListener = new AdEventListener() {
        @Override
        public void onOpened(String zoneId) {
            notifyOpened(zoneId);
        }

        @Override
        public void onClosed(String zoneId) {
            notifyClosed(zoneId);
        }

        @Override
        public void onRewarded(String zoneId) {
            notifyRewarded(zoneId);
        }

        @Override
        public void onError(String zoneId, String error) {
            notifyError(zoneId, error);
        }
    };
    /**
     * Keyed by the AppLovin zone id passed to requestAd, not adRequest.zoneId; an entry is written
     * when a load succeeds and removed when the ad is shown.
     */
    private HashMap<String, LoadedAd> loadedAds = new HashMap<>();
    /**
     * One listener per zone id; each showAd call replaces the earlier entry for that zone.
     */
    private HashMap<String, AdShowListener> showListeners = new HashMap<>();

    /**
     * Starts the SDK once with the configured key and discards the result; the adapters call
     * initialize again before each load or show to get the SDK object.
     */
    private AppLovinImp(Context context) {
        initialize(context, SdkConfig.getInstance().adNetworkIds.appLovinId);
    }

    /**
     * Later calls return the existing instance and ignore their Context argument.
     */
    public static AppLovinImp getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinImp(context);
        }
        return instance;
    }

    /**
     * Static, so consent can be set before any instance exists; with the SDK classes absent it
     * only logs.
     */
    public static void setUserConsent(Context context, boolean hasUserConsent) {
        if (!SdkChecker.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
            Logger.error("AppLovinImp", "applovin imp error");
            return;
        }
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context);
    }

    /**
     * Returns null when the SDK classes are absent or the key is empty, and callers treat null as
     * "sdk not initialized". Otherwise it builds default settings, gets the SDK object for that
     * key and starts its initialization.
     */
    public AppLovinSdk initialize(Context context, String sdkKey) {
        Logger.log(false, "AppLovinImp", "initialize");
        if (!SdkChecker.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
            Logger.error("AppLovinImp", "applovin imp error");
            return null;
        }
        if (SdkChecker.isEmpty(sdkKey)) {
            return null;
        }
        AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings();
        AppLovinSdk appLovinSdk = AppLovinSdk.getInstance(sdkKey, appLovinSdkSettings, context);
        appLovinSdk.initializeSdk();
        return appLovinSdk;
    }

    /**
     * adRequest.zoneId is the placement id used for analytics, while the zoneId argument is the
     * AppLovin zone that is loaded and used as the cache key. When the SDK classes are absent, the
     * failure goes both to analytics and to the callback.
     */
    public void requestAd(Context context, final AdRequest2 adRequest, String zoneId, AdRequestCallback listener) {
        Logger.log(false, "AppLovinImp", "requestAd");
        if (!SdkChecker.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
            Logger.error("AppLovinImp", "applovin imp error");
            AnalyticsReporter.getInstance().reportError(adRequest.zoneId, AdNetworkEnum.APPLOVIN, "applovin imp error");
            listener.onError("applovin imp error");
            return;
        }
        // Only these three ad types are routed. A banner is shown while it loads and is never
        // cached.
        switch (adRequest.adType) {
            case REWARDED_VIDEO:
                requestRewardedVideo(context, adRequest.zoneId, zoneId, listener);
                break;
            case INTERSTITIAL:
                requestInterstitial(context, adRequest.zoneId, zoneId, listener);
                break;
            case STANDARD_BANNER:
                showBanner(context, adRequest.zoneId, adRequest.adContainer, adRequest.bannerType, zoneId,
                        adRequest.startRequestTime, listener);
                break;
        }
    }

    public void showAd(Context context, AdShowRequest showRequest, String zoneId, AdTypeEnum adTypeEnum) {
        Logger.log(false, "AppLovinImp", "showAd");
        if (!SdkChecker.isClassAvailable("com.applovin.sdk.AppLovinSdkSettings")) {
            Logger.error("AppLovinImp", "applovin imp error");
            ErrorReporter.sendErrorReport(context, "applovin imp error", "PLUS_SHOW_ERROR");
            // The show listener may be null, so it is checked before the error is delivered.
            if (showRequest.listener != null) {
                showRequest.listener.onError("applovin imp error");
            }
            return;
        }
        // Stored before dispatch, so that events raised while the ad is showing can find the
        // listener. It is stored even when no ad turns out to be ready.
        showListeners.put(zoneId, showRequest.listener);
        switch (adTypeEnum) {
            case REWARDED_VIDEO:
                showRewardedVideo(context, zoneId, showRequest);
                break;
            case INTERSTITIAL:
                showInterstitial(context, zoneId, showRequest);
                break;
        }
    }

    private void requestRewardedVideo(final Context context, final String adId, final String zoneId,
                                      final AdRequestCallback listener) {
        Logger.log(false, "AppLovinImp", "requestRewardedVideoAd");
        // A cached ad that is still flagged available counts as a successful response, so no new
        // load or analytics request is made for that zone.
        if (!isAdUnavailable(zoneId)) {
            listener.onSuccess(AdNetworkEnum.APPLOVIN);
            return;
        }
        AnalyticsReporter.getInstance().reportRequest(adId, AdNetworkEnum.APPLOVIN);
        // On load, the response is reported and the ad is cached before the callback fires. On
        // failure, the adapter's error text is reported and passed to the callback unchanged.
        getRewardedVideoAdapter().loadAd(context, zoneId, new AdLoadListener() {
            @Override
            public void onLoaded(LoadedAd loadedAd) {
                AnalyticsReporter.getInstance().reportResponse(adId, AdNetworkEnum.APPLOVIN);
                storeResponse(zoneId, loadedAd, listener);
            }

            @Override
            public void onFailed(String error) {
                AnalyticsReporter.getInstance().reportError(adId, AdNetworkEnum.APPLOVIN, error);
                listener.onError(error);
            }
        });
    }

    private void requestInterstitial(final Context context, final String adId, final String zoneId,
                                     final AdRequestCallback listener) {
        Logger.log(false, "AppLovinImp", "requestInterstitial");
        // Same short-cut as for rewarded video: a ready cached interstitial for this zone answers
        // the request at once.
        if (!isAdUnavailable(zoneId)) {
            listener.onSuccess(AdNetworkEnum.APPLOVIN);
            return;
        }
        AnalyticsReporter.getInstance().reportRequest(adId, AdNetworkEnum.APPLOVIN);
        getInterstitialAdapter().loadAd(context, zoneId, new AdLoadListener() {
            @Override
            public void onLoaded(LoadedAd loadedAd) {
                AnalyticsReporter.getInstance().reportResponse(adId, AdNetworkEnum.APPLOVIN);
                storeResponse(zoneId, loadedAd, listener);
            }

            @Override
            public void onFailed(String error) {
                AnalyticsReporter.getInstance().reportError(adId, AdNetworkEnum.APPLOVIN, error);
                listener.onError(error);
            }
        });
    }

    private void showBanner(final Context context, final String adId, final ViewGroup container,
                            TapsellPlusBannerType bannerType, final String zoneId,
                            final long requestTime, final AdRequestCallback listener) {
        Logger.log(false, "AppLovinImp", "showBannerAd");
        // The request is reported before the size check, so an unsupported banner type records a
        // request followed by an "invalid ad size" error.
        AnalyticsReporter.getInstance().reportRequest(adId, AdNetworkEnum.APPLOVIN);
        AppLovinAdSize adSize = getBannerSize(bannerType);
        if (adSize == null) {
            Logger.error("AppLovinImp", "invalid ad size");
            AnalyticsReporter.getInstance().reportError(adId, AdNetworkEnum.APPLOVIN, "invalid ad size");
            listener.onError("invalid ad size");
            return;
        }
        // onLoaded fires only after the view has been added to the container, so success here
        // means the banner is in place.
        AppLovinStandardBanner.showBanner(context, container, zoneId, adSize, adId, requestTime, new AdLoadListener() {
            @Override
            public void onLoaded(LoadedAd loadedAd) {
                listener.onSuccess(AdNetworkEnum.APPLOVIN);
            }

            @Override
            public void onFailed(String error) {
                AnalyticsReporter.getInstance().reportError(adId, AdNetworkEnum.APPLOVIN, error);
                listener.onError(error);
            }
        });
    }

    /**
     * Replaces any earlier ad cached for the zone, then signals success to the caller.
     */
    private void storeResponse(final String zoneId, LoadedAd loadedAd, AdRequestCallback listener) {
        Logger.log(false, "AppLovinImp", "requestResponse " + zoneId);
        loadedAds.put(zoneId, loadedAd);
        listener.onSuccess(AdNetworkEnum.APPLOVIN);
    }

    /**
     * True when nothing is cached for the zone or the cached ad's available flag is false.
     */
    private boolean isAdUnavailable(String zoneId) {
        LoadedAd currentAd = loadedAds.get(zoneId);
        return (currentAd == null) || !currentAd.available;
    }

    private AppLovinRewardedVideo getRewardedVideoAdapter() {
        if (rewardedVideoAdapter == null) {
            rewardedVideoAdapter = new AppLovinRewardedVideo(adapterListener);
        }
        return rewardedVideoAdapter;
    }

    private AppLovinInterstitial getInterstitialAdapter() {
        if (interstitialAdapter == null) {
            interstitialAdapter = new AppLovinInterstitial(adapterListener);
        }
        return interstitialAdapter;
    }

    private void showRewardedVideo(Context context, String zoneId, AdShowRequest showRequest) {
        Logger.log(false, "AppLovinImp", "showRewardedVideo");
        // The cached entry is removed right after it is handed to the adapter, so a second showAd
        // without a new request gets "Ad is not ready".
        LoadedAd loadedAd = loadedAds.get(zoneId);
        if (loadedAd != null) {
            getRewardedVideoAdapter().showAd(context, loadedAd);
            loadedAds.remove(zoneId);
        } else {
            deliverError(showRequest, "Ad is not ready");
        }
    }

    private void showInterstitial(Context context, String zoneId, AdShowRequest showRequest) {
        Logger.log(false, "AppLovinImp", "showInterstitial");
        // Same lookup and removal as for rewarded video, using the interstitial adapter.
        LoadedAd loadedAd = loadedAds.get(zoneId);
        if (loadedAd != null) {
            getInterstitialAdapter().showAd(context, loadedAd);
            loadedAds.remove(zoneId);
        } else {
            deliverError(showRequest, "Ad is not ready");
        }
    }


    private void notifyOpened(String zoneId) {
        AdShowListener listener = showListeners.get(zoneId);
        if (listener != null) {
            listener.onOpened();
        }
    }

    private void notifyClosed(String zoneId) {
        AdShowListener listener = showListeners.get(zoneId);
        if (listener != null) {
            listener.onClosed();
        }
    }

    private void notifyRewarded(String zoneId) {
        AdShowListener listener = showListeners.get(zoneId);
        if (listener != null) {
            listener.onRewarded();
        }
    }

    /**
     * Every adapter error is sent to the error report, with no context, even when no show listener
     * is registered for the zone.
     */
    private void notifyError(String zoneId, String errorMessage) {
        AdShowListener listener = showListeners.get(zoneId);
        ErrorReporter.sendErrorReport(null, errorMessage, "PLUS_SHOW_ERROR");
        if (listener != null) {
            listener.onError(errorMessage);
        }
    }

    /**
     * Maps the three supported sizes, for example BANNER_300x250 to MREC; any other type gives
     * null, which showBanner turns into "invalid ad size".
     */
    private AppLovinAdSize getBannerSize(TapsellPlusBannerType bannerType) {
        switch (bannerType) {
            case BANNER_320x50:
                return AppLovinAdSize.BANNER;
            case BANNER_300x250:
                return AppLovinAdSize.MREC;
            case BANNER_728x90:
                return AppLovinAdSize.LEADER;
        }
        return null;
    }

    /**
     * After notifying, it clears the request's listener field, so a repeated call on the same
     * request does not notify that listener again.
     */
    private void deliverError(AdShowRequest adShowRequest, String errorMessage) {
        Logger.log(false, "AppLovinImp", "deliver error " + errorMessage);
        ErrorReporter.sendErrorReport(null, errorMessage, "PLUS_SHOW_ERROR");
        if (adShowRequest.listener != null) {
            adShowRequest.listener.onError(errorMessage);
            adShowRequest.listener = null;
        }
    }
}
