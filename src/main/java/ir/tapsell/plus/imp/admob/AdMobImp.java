/*
 * Routes AdMob load and show requests to one helper per ad format and holds loaded ads between the
 * two phases. requestAd picks a helper by ad type. Rewarded, interstitial and native loads end in
 * handleLoadedAd, which stamps a response id and stores the ad in loadedAds; standard banners load
 * and display in one step. showAd records the caller's listener under the zone id, then takes the
 * stored ad from loadedAds and passes it to the matching helper. Open, close, reward and error
 * events from the rewarded and interstitial helpers return through one shared AdEventListener,
 * which forwards them to the listener stored for that id.
 */
package ir.tapsell.plus.imp.admob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;

import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AnalyticsReporter;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkChecker;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.imp.AdEventListener;
import ir.tapsell.plus.imp.AdLoadListener;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.network.ErrorReporter;

import java.util.HashMap;

public class AdMobImp {
    /**
     * Created on the first getInstance call; later calls return it and ignore their Application
     * argument.
     */
    private static AdMobImp instance;
    /**
     * The three format helpers stay null until their getter first needs them, so a format's AdMob
     * classes are only touched once a request of that type arrives.
     */
    private AdMobRewardedVideo rewardedVideo;
    private AdMobInterstitial interstitial;
    private AdMobNativeBanner nativeBanner;
    /**
     * Handed to the rewarded and interstitial helpers; each event carries an id that the dispatch
     * methods use as the key into showListeners.
     */
    private AdEventListener eventListener = new AdEventListener() {
        @Override
        public void onOpened(String zoneId) {
            dispatchOpened(zoneId);
        }

        @Override
        public void onClosed(String zoneId) {
            dispatchClosed(zoneId);
        }

        @Override
        public void onRewarded(String zoneId) {
            dispatchRewarded(zoneId);
        }

        @Override
        public void onError(String zoneId, String error) {
            dispatchError(zoneId, error);
        }
    };
    /**
     * Shared by all formats and never reset; it is incremented before use, so the first response
     * id is "1".
     */
    private int requestCount;
    /**
     * Holds one ad per key, so a second load under the same key replaces the earlier ad.
     */
    private HashMap<String, AdMobAd> loadedAds = new HashMap<>();
    /**
     * Each showAd overwrites the entry for its zone id and nothing here removes entries, so events
     * go to the most recent listener registered for that id.
     */
    private HashMap<String, AdShowListener> showListeners = new HashMap<>();
    /**
     * Keyed by response id, so a later show request carrying the same response id reuses the ad
     * already displayed.
     */
    private HashMap<String, AdMobAd> shownNativeAds = new HashMap<>();

    /**
     * The Application is used only on the first call, to initialize the AdMob SDK.
     */
    public static AdMobImp getInstance(Application application) {
        if (instance == null) {
            instance = new AdMobImp(application);
        }
        return instance;
    }

    private AdMobImp(Application application) {
        initialize(application, SdkConfig.getInstance().adNetworkIds.adMobId);
    }

    /**
     * If the AdMob classes are missing, initialization is skipped after a log line. requestAd and
     * showAd repeat the same check so that they fail through their listeners instead.
     */
    private void initialize(Application application, String adMobId) {
        if (!SdkChecker.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
            Logger.error("AdMobImp", "admob imp error");
            return;
        }
        Logger.log(false, "AdMobImp", "initialize");
        MobileAds.initialize(application, adMobId);
    }

    /**
     * Dispatches on request.adType; any type not listed returns without calling the listener. For
     * STANDARD_BANNER, the load also adds the view to request.adContainer, so no showAd call
     * follows for banners.
     */
    public void requestAd(Context context, AdRequest2 request, String adUnitId, AdLoadListener listener) {
        if (!SdkChecker.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
            Logger.error("AdMobImp", "admob imp error");
            AnalyticsReporter.getInstance().reportError(request.zoneId, AdNetworkEnum.AD_MOB, "admob imp error");
            listener.onError("admob imp error");
            return;
        }
        Logger.log(false, "AdMobImp", "requestAd");
        switch (request.adType) {
            case REWARDED_VIDEO:
                requestRewardedVideo(context, request.zoneId, adUnitId, listener);
                break;
            case INTERSTITIAL:
                requestInterstitial(context, request.zoneId, adUnitId, listener);
                break;
            case NATIVE_BANNER:
                requestNativeBanner(context, request.zoneId, adUnitId, listener);
                break;
            case STANDARD_BANNER:
                showBannerAd(context, request.zoneId, request.adContainer, request.bannerType, adUnitId, request.startRequestTime, listener);
                break;
        }
    }

    public void showAd(Activity activity, AdShowRequest showRequest, String zoneId, AdTypeEnum adType) {
        if (!SdkChecker.isClassAvailable("com.google.android.gms.ads.MobileAds")) {
            Logger.error("AdMobImp", "admob imp error");
            ErrorReporter.sendErrorReport(activity, "admob imp error", "PLUS_SHOW_ERROR");
            if (showRequest.listener != null) {
                showRequest.listener.onError("admob imp error");
            }
            return;
        }
        // The listener is stored before the switch so that events the helper raises later can find
        // it; in the missing-library branch above it is never stored.
        showListeners.put(zoneId, showRequest.listener);
        Logger.log(false, "AdMobImp", "showAd");
        switch (adType) {
            case REWARDED_VIDEO:
                showRewardedVideo(activity, zoneId, showRequest);
                break;
            case INTERSTITIAL:
                showInterstitial(zoneId, showRequest);
                break;
            case NATIVE_BANNER:
                showNativeBanner(zoneId, showRequest);
                break;
        }
    }

    private void requestRewardedVideo(Context context, final String zoneId, final String adUnitId, final AdLoadListener listener) {
        Logger.log(false, "AdMobImp", "requestRewardedVideoAd");
        // If a stored ad for this unit is already ready, the network call is skipped and the
        // caller gets onAdReady rather than onResponse, so no new response id is issued.
        if (!isAdNotReady(adUnitId)) {
            listener.onAdReady(AdNetworkEnum.AD_MOB);
            return;
        }
        // Analytics records the request first, then either a response or an error from the
        // callback below.
        AnalyticsReporter.getInstance().reportRequest(zoneId, AdNetworkEnum.AD_MOB);
        getRewardedVideo().requestAd(context, adUnitId, new AdMobLoadListener() {
            @Override
            public void onLoaded(AdMobAd ad) {
                AnalyticsReporter.getInstance().reportResponse(zoneId, AdNetworkEnum.AD_MOB);
                handleLoadedAd(adUnitId, ad, listener);
            }

            @Override
            public void onError(String error) {
                AnalyticsReporter.getInstance().reportError(zoneId, AdNetworkEnum.AD_MOB, error);
                listener.onError(error);
            }
        });
    }

    /**
     * Follows the same flow as requestRewardedVideo, using the interstitial helper.
     */
    private void requestInterstitial(Context context, final String zoneId, final String adUnitId, final AdLoadListener listener) {
        Logger.log(false, "AdMobImp", "requestInterstitial");
        if (!isAdNotReady(adUnitId)) {
            listener.onAdReady(AdNetworkEnum.AD_MOB);
            return;
        }
        AnalyticsReporter.getInstance().reportRequest(zoneId, AdNetworkEnum.AD_MOB);
        getInterstitial().requestAd(context, adUnitId, new AdMobLoadListener() {
            @Override
            public void onLoaded(AdMobAd ad) {
                AnalyticsReporter.getInstance().reportResponse(zoneId, AdNetworkEnum.AD_MOB);
                handleLoadedAd(adUnitId, ad, listener);
            }

            @Override
            public void onError(String error) {
                AnalyticsReporter.getInstance().reportError(zoneId, AdNetworkEnum.AD_MOB, error);
                listener.onError(error);
            }
        });
    }

    private void requestNativeBanner(Context context, final String zoneId, final String adUnitId, final AdLoadListener listener) {
        Logger.log(false, "AdMobImp", "requestNativeBanner");
        if (!isAdNotReady(adUnitId)) {
            // Unlike the full-screen formats, native reports onResponse again with the stored
            // response id, so the caller can show the ad it already holds.
            listener.onResponse(AdNetworkEnum.AD_MOB, adUnitId, loadedAds.get(adUnitId).responseId);
            return;
        }
        AnalyticsReporter.getInstance().reportRequest(zoneId, AdNetworkEnum.AD_MOB);
        getNativeBanner().requestAd(context, adUnitId, new AdMobLoadListener() {
            @Override
            public void onLoaded(AdMobAd ad) {
                AnalyticsReporter.getInstance().reportResponse(zoneId, AdNetworkEnum.AD_MOB);
                handleLoadedAd(adUnitId, ad, listener);
            }

            @Override
            public void onError(String error) {
                AnalyticsReporter.getInstance().reportError(zoneId, AdNetworkEnum.AD_MOB, error);
                listener.onError(error);
            }
        });
    }

    /**
     * The request is reported before the size check, so an unsupported banner type is counted as a
     * request followed by an error. On success the listener gets onAdReady only after
     * AdMobStandardBanner has added the view.
     */
    private void showBannerAd(Context context, final String zoneId, ViewGroup viewGroup, TapsellPlusBannerType bannerType, final String adUnitId, long startTime, final AdLoadListener listener) {
        Logger.log(false, "AdMobImp", "showBannerAd");
        AnalyticsReporter.getInstance().reportRequest(zoneId, AdNetworkEnum.AD_MOB);
        AdSize adSize = getAdSize(bannerType);
        if (adSize == null) {
            Logger.error("AdMobImp", "invalid ad size");
            AnalyticsReporter.getInstance().reportError(zoneId, AdNetworkEnum.AD_MOB, "invalid ad size");
            listener.onError("invalid ad size");
            return;
        }
        AdMobStandardBanner.show(context, viewGroup, adUnitId, adSize, zoneId, startTime, new AdMobLoadListener() {
            @Override
            public void onLoaded(AdMobAd ad) {
                listener.onAdReady(AdNetworkEnum.AD_MOB);
            }

            @Override
            public void onError(String error) {
                AnalyticsReporter.getInstance().reportError(zoneId, AdNetworkEnum.AD_MOB, error);
                listener.onError(error);
            }
        });
    }

    private void handleLoadedAd(String adUnitId, AdMobAd ad, AdLoadListener listener) {
        Logger.log(false, "AdMobImp", "requestResponse " + adUnitId);
        // each loaded ad gets a new sequential response id
        ad.responseId = String.valueOf(++requestCount);
        loadedAds.put(adUnitId, ad);
        listener.onResponse(AdNetworkEnum.AD_MOB, adUnitId, ad.responseId);
    }

    private boolean isAdNotReady(String adUnitId) {
        AdMobAd ad = loadedAds.get(adUnitId);
        // Returns true when nothing is stored under the key, or when the stored ad's ready flag is
        // false.
        return ad == null || !ad.ready;
    }

    private AdMobRewardedVideo getRewardedVideo() {
        if (rewardedVideo == null) {
            rewardedVideo = new AdMobRewardedVideo(eventListener);
        }
        return rewardedVideo;
    }

    private AdMobInterstitial getInterstitial() {
        if (interstitial == null) {
            interstitial = new AdMobInterstitial(eventListener);
        }
        return interstitial;
    }

    private AdMobNativeBanner getNativeBanner() {
        if (nativeBanner == null) {
            // This helper gets no event listener, so native ads raise no open, close or reward
            // events through showListeners.
            nativeBanner = new AdMobNativeBanner();
        }
        return nativeBanner;
    }

    private void showRewardedVideo(Activity activity, String zoneId, AdShowRequest showRequest) {
        Logger.log(false, "AdMobImp", "showRewardedVideo");
        AdMobAd ad = loadedAds.get(zoneId);
        if (ad != null) {
            getRewardedVideo().show(activity, ad);
            // The entry is removed right after the show is posted, so each loaded ad is shown at
            // most once; another showAd for the same zone gets "Ad is not ready" until a new load
            // completes.
            loadedAds.remove(zoneId);
        } else {
            deliverError(showRequest, "Ad is not ready");
        }
    }

    private void showInterstitial(String zoneId, AdShowRequest showRequest) {
        Logger.log(false, "AdMobImp", "showInterstitial");
        AdMobAd ad = loadedAds.get(zoneId);
        if (ad != null) {
            getInterstitial().show(ad);
            loadedAds.remove(zoneId);
        } else {
            deliverError(showRequest, "Ad is not ready");
        }
    }

    private void showNativeBanner(String zoneId, AdShowRequest showRequest) {
        Logger.log(false, "AdMobImp", "showNative " + showRequest.responseId);
        // A response id that is already in shownNativeAds binds the same ad again without
        // consuming a new one from loadedAds. Only the first show for a response id takes an ad
        // from loadedAds and records it.
        AdMobAd shownAd = shownNativeAds.get(showRequest.responseId);
        if (shownAd != null) {
            // The helper is always given a null context from here.
            getNativeBanner().showNative(null, showRequest, shownAd, zoneId);
            return;
        }
        AdMobAd nativeAd = loadedAds.remove(zoneId);
        if (nativeAd != null) {
            getNativeBanner().showNative(null, showRequest, nativeAd, zoneId);
            shownNativeAds.put(nativeAd.responseId, nativeAd);
        } else {
            deliverError(showRequest, "Ad is not ready");
        }
    }

    /**
     * The dispatch methods drop an event without error when no listener is registered for the id.
     */
    private void dispatchOpened(String zoneId) {
        AdShowListener listener = showListeners.get(zoneId);
        if (listener != null) {
            listener.onOpened();
        }
    }

    private void dispatchClosed(String zoneId) {
        AdShowListener listener = showListeners.get(zoneId);
        if (listener != null) {
            listener.onClosed();
        }
    }

    private void dispatchRewarded(String zoneId) {
        AdShowListener listener = showListeners.get(zoneId);
        if (listener != null) {
            listener.onRewarded();
        }
    }

    private void dispatchError(String zoneId, String error) {
        AdShowListener listener = showListeners.get(zoneId);
        // The error is reported even when no listener is registered for the zone.
        ErrorReporter.sendErrorReport(null, error, "PLUS_SHOW_ERROR");
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Five banner types map to AdMob sizes. Any other type returns null, which showBannerAd
     * reports as "invalid ad size".
     */
    private AdSize getAdSize(TapsellPlusBannerType bannerType) {
        switch (bannerType) {
            case BANNER_320x50:
                return AdSize.BANNER;
            case BANNER_468x60:
                return AdSize.FULL_BANNER;
            case BANNER_300x250:
                return AdSize.MEDIUM_RECTANGLE;
            case BANNER_320x100:
                return AdSize.LARGE_BANNER;
            case BANNER_728x90:
                return AdSize.LEADERBOARD;
        }
        return null;
    }

    private void deliverError(AdShowRequest showRequest, String error) {
        Logger.log(false, "AdMobImp", "deliver error " + error);
        ErrorReporter.sendErrorReport(null, error, "PLUS_SHOW_ERROR");
        if (showRequest.listener != null) {
            showRequest.listener.onError(error);
            // Clearing the listener means a second deliverError on the same request sends nothing;
            // the copy in showListeners is not affected.
            showRequest.listener = null;
        }
    }
}
