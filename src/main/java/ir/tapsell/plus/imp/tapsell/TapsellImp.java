/*
 * Loads and shows Tapsell ads for the plus layer through a single shared instance. It routes each
 * request by ad type to one of three helpers: rewarded video, native banner or standard banner.
 * Loaded ads are cached per zone so a later show call can find them. Show listeners are kept per
 * zone, and SDK events arriving through the inner event listener are sent back to the matching
 * caller. Every public entry point first checks that the Tapsell SDK class is present, and reports
 * an error if it is not.
 */
package ir.tapsell.plus.imp.tapsell;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.AnalyticsReporter;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkChecker;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.TapsellPlusBannerType;
import ir.tapsell.plus.TapsellPlusNativeBanner;
import ir.tapsell.plus.network.ErrorReporter;
import ir.tapsell.plus.imp.AdEventListener;
import ir.tapsell.plus.imp.AdLoadListener;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellConfiguration;
import ir.tapsell.sdk.bannerads.TapsellBannerType;
import ir.tapsell.sdk.nativeads.TapsellNativeBanner;

import java.util.HashMap;

public class TapsellImp {

    /**
     * Maps zone id to its loaded ad holder. onAdResponse fills it, and the show methods and
     * getNativeBanner consume it. Whether a zone has an entry, together with the holder's ready
     * flag, decides whether a new network request is made.
     */
    private HashMap<String, AdHolder> readyAds;
    /**
     * Maps zone id to the caller's show listener. Each showAd call sets the entry and replaces any
     * earlier listener for the same zone. The notify methods read it when SDK events arrive.
     */
    private HashMap<String, AdShowListener> showListeners;
    /**
     * Holds native banners that have already been shown once, keyed by the banner's ad id. Callers
     * pass that id back as responseId to show the same banner again without going through
     * readyAds.
     */
    private HashMap<String, AdHolder> readyNativeBanners;
    /**
     * Created lazily by getRewardedVideo and then reused, so only one instance registers the SDK
     * reward listener.
     */
    private TapsellRewardedVideo rewardedVideo;
    private TapsellNative nativeBannerAdapter;
    private static TapsellImp instance;

    /**
     * Turns rewarded video and interstitial events from the adapter into calls on the show
     * listener stored for the event's zone.
     */
    private AdEventListener listener = new AdEventListener() {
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
     * Creates the instance on the first call only. The application argument of later calls is
     * ignored.
     */
    public static TapsellImp getInstance(Application application) {
        if (instance == null) {
            instance = new TapsellImp(application);
        }
        return instance;
    }

    public TapsellImp(Application application) {
        // If the SDK class is missing, the maps stay null and the SDK is not initialised. The
        // public methods that use the maps check availability again before touching them.
        if (!SdkChecker.isClassAvailable("ir.tapsell.sdk.Tapsell")) {
            Logger.error("TapsellImp", "tapsell imp error");
            return;
        }
        readyAds = new HashMap<>();
        showListeners = new HashMap<>();
        readyNativeBanners = new HashMap<>();
        initialize(application, SdkConfig.getInstance().adNetworkIds.tapsellId);
    }

    private void initialize(Application application, String tapsellId) {
        Logger.log(false, "TapsellImp", "initialize");
        TapsellConfiguration config = new TapsellConfiguration(application);
        config.setDebugMode(Logger.debugMode);
        // GDPR handling is switched on before initialisation. The user's actual consent is passed
        // later through setGdprConsent.
        Tapsell.setGDPR(true);
        Tapsell.initialize(application, config, tapsellId);
    }

    public static void setGdprConsent(boolean consent) {
        if (!SdkChecker.isClassAvailable("ir.tapsell.sdk.Tapsell")) {
            Logger.error("TapsellImp", "tapsell imp error");
            return;
        }
        Tapsell.setGDPRConsent(consent);
    }

    public void requestAd(Context activity, AdRequest2 adRequest,
                          AdLoadListener adLoadListener) {
        Logger.log(false, "TapsellImp", "requestAd");
        if (!SdkChecker.isClassAvailable("ir.tapsell.sdk.Tapsell")) {
            Logger.error("TapsellImp", "tapsell imp error");
            AnalyticsReporter.getInstance().reportError(adRequest.zoneId, AdNetworkEnum.TAPSELL, "tapsell imp error");
            adLoadListener.onError("tapsell imp error");
            return;
        }
        // Rewarded video and interstitial share one loader. Standard banners skip the ready-ad
        // cache and load straight into the container. Any other ad type falls through the switch,
        // and the listener is never called.
        switch (adRequest.adType) {
            case REWARDED_VIDEO:
            case INTERSTITIAL:
                requestRewardedVideo(activity, adRequest.zoneId, adRequest.zoneModel, adLoadListener);
                break;
            case NATIVE_BANNER:
                requestNativeBanner(activity, adRequest.zoneId, adLoadListener);
                break;
            case STANDARD_BANNER:
                showBannerAd(activity, adRequest.zoneId, adRequest.adContainer, adRequest.bannerType,
                        adRequest.startRequestTime, adLoadListener);
                break;
        }
    }

    public void showAd(Context context, AdShowRequest adRequest, AdTypeEnum adType) {
        if (!SdkChecker.isClassAvailable("ir.tapsell.sdk.Tapsell")) {
            Logger.error("TapsellImp", "tapsell imp error");
            ErrorReporter.sendErrorReport(null, "tapsell imp error", "PLUS_SHOW_ERROR");
            if (adRequest.listener != null) {
                adRequest.listener.onError("tapsell imp error");
            }
            return;
        }
        // The listener is stored before dispatching so that SDK events fired while the ad is on
        // screen can be routed to it.
        showListeners.put(adRequest.zoneId, adRequest.listener);
        Logger.log(false, "TapsellImp", "showAd");
        switch (adType) {
            case REWARDED_VIDEO:
            case INTERSTITIAL:
                showRewardedVideo(context, adRequest);
                break;
            case NATIVE_BANNER:
                showNativeBanner(context, adRequest);
                break;
        }
    }

    // load

    private void requestRewardedVideo(Context activity, final String zoneId, ZoneModel zoneModel,
                                      final AdLoadListener adLoadListener) {
        Logger.log(false, "TapsellImp", "requestRewardedVideo");
        // A zone that already holds a ready ad skips the network and analytics entirely and
        // reports onAdReady straight away.
        if (needsRequest(zoneId)) {
            AnalyticsReporter.getInstance().reportRequest(zoneId, AdNetworkEnum.TAPSELL);
            getRewardedVideo().requestAd(activity, zoneId, zoneModel, new AdCallback() {
                @Override
                public void onAdLoaded(AdHolder holder) {
                    AnalyticsReporter.getInstance().reportResponse(zoneId, AdNetworkEnum.TAPSELL);
                    onAdResponse(zoneId, holder, adLoadListener);
                }

                @Override
                public void onError(String error) {
                    AnalyticsReporter.getInstance().reportError(zoneId, AdNetworkEnum.TAPSELL, error);
                    adLoadListener.onError(error);
                }
            });
            return;
        }
        adLoadListener.onAdReady(AdNetworkEnum.TAPSELL);
    }

    private void requestNativeBanner(Context context, final String zoneId,
                                     final AdLoadListener adLoadListener) {
        Logger.log(false, "TapsellImp", "requestNativeBanner");
        // The native path shares the same readyAds cache and readiness check as rewarded video.
        if (needsRequest(zoneId)) {
            AnalyticsReporter.getInstance().reportRequest(zoneId, AdNetworkEnum.TAPSELL);
            getNativeBannerAdapter().requestAd(context, zoneId, new AdCallback() {
                @Override
                public void onAdLoaded(AdHolder holder) {
                    AnalyticsReporter.getInstance().reportResponse(zoneId, AdNetworkEnum.TAPSELL);
                    onAdResponse(zoneId, holder, adLoadListener);
                }

                @Override
                public void onError(String error) {
                    AnalyticsReporter.getInstance().reportError(zoneId, AdNetworkEnum.TAPSELL, error);
                    adLoadListener.onError(error);
                }
            });
            return;
        }
        // This is reached only when needsRequest returned false, so the holder exists. Its stored
        // response is replayed through onResponse, whereas the rewarded path answers onAdReady
        // instead.
        adLoadListener.onResponse(AdNetworkEnum.TAPSELL, zoneId, readyAds.get(zoneId).getResponse());
    }

    private void showBannerAd(Context activity, final String zoneId,
                              ViewGroup adContainer, TapsellPlusBannerType bannerType,
                              long bannerStartRequestTime, AdLoadListener adLoadListener) {
        Logger.log(false, "TapsellImp", "showBannerAd");
        // The request is reported before the size is validated, so an unsupported size records
        // both a request and an error.
        AnalyticsReporter.getInstance().reportRequest(zoneId, AdNetworkEnum.TAPSELL);
        TapsellBannerType tapsellBannerType = toBannerType(bannerType);
        if (tapsellBannerType == null) {
            Logger.error("TapsellImp", "invalid ad size");
            AnalyticsReporter.getInstance().reportError(zoneId, AdNetworkEnum.TAPSELL, "invalid ad size");
            adLoadListener.onError("invalid ad size");
            return;
        }
        // Nothing is cached here. Each call builds a new banner view, and success only reports
        // onAdReady because the view is already placed in the container.
        TapsellStandardBanner.showBannerAd(activity,
                adContainer,
                zoneId,
                tapsellBannerType,
                bannerStartRequestTime,
                new AdCallback() {
                    @Override
                    public void onAdLoaded(AdHolder holder) {
                        adLoadListener.onAdReady(AdNetworkEnum.TAPSELL);
                    }

                    @Override
                    public void onError(String error) {
                        adLoadListener.onError(error);
                        AnalyticsReporter.getInstance().reportError(zoneId, AdNetworkEnum.TAPSELL, error);
                    }
                });
    }

    private void onAdResponse(String zoneId, AdHolder holder, AdLoadListener adLoadListener) {
        Logger.log(false, "TapsellImp", "requestResponse");
        // The holder is stored before the listener is told, so a show triggered from inside
        // onResponse can already find it.
        readyAds.put(zoneId, holder);
        adLoadListener.onResponse(AdNetworkEnum.TAPSELL, zoneId, holder.getResponse());
    }

    // a zone needs a new request unless it already holds a ready ad
    private boolean needsRequest(String zoneId) {
        AdHolder ad = readyAds.get(zoneId);
        // Returns true when the zone has no stored holder or the holder is not marked ready.
        return ad == null || !ad.ready;
    }

    // show

    private void showRewardedVideo(Context context, AdShowRequest adRequest) {
        Logger.log(false, "TapsellImp", "showRewardedVideo");
        AdHolder ad = readyAds.get(adRequest.zoneId);
        if (ad != null) {
            getRewardedVideo().showAd(context, ad, adRequest.zoneModel);
            // Removing the ad makes each loaded rewarded ad single-use, so the next requestAd for
            // this zone loads a fresh one.
            readyAds.remove(adRequest.zoneId);
        } else {
            deliverError(adRequest, "Ad is not ready");
        }
    }

    private void showNativeBanner(Context context, AdShowRequest adRequest) {
        Logger.log(false, "TapsellImp", "showNativeBanner");
        // A responseId that matches a banner shown before displays that banner again and leaves
        // readyAds untouched.
        AdHolder ad = readyNativeBanners.get(adRequest.responseId);
        if (ad != null) {
            getNativeBannerAdapter().showAd(context, adRequest, ad, adRequest.zoneId);
        } else {
            // The ad is taken out of readyAds so it cannot be handed out twice. It is then
            // re-keyed by its native ad id in readyNativeBanners for later repeat shows.
            AdHolder adHolder = readyAds.remove(adRequest.zoneId);
            if (adHolder == null) {
                deliverError(adRequest, "Ad is not ready");
                return;
            }
            getNativeBannerAdapter().showAd(context, adRequest, adHolder,
                    adRequest.zoneId);
            readyNativeBanners.put(adHolder.nativeBanner.adId, adHolder);
        }
    }

    /**
     * Copies the ready native ad's fields into a plain TapsellPlusNativeBanner so the app can
     * render it itself. This consumes the zone's ready ad. On failure it returns an error-flagged
     * banner rather than null, after also calling the listener.
     */
    public TapsellPlusNativeBanner getNativeBanner(AdShowRequest adRequest) {
        Logger.log(false, "TapsellImp", "get banner object");
        if (!SdkChecker.isClassAvailable("ir.tapsell.sdk.Tapsell")) {
            Logger.error("TapsellImp", "tapsell imp error");
            deliverError(adRequest, "tapsell imp error");
            return new TapsellPlusNativeBanner(true, "tapsell imp error");
        }
        AdHolder ad = readyAds.get(adRequest.zoneId);
        if (ad != null) {
            TapsellNativeBanner appNetworkNativeBanner = ad.nativeBanner;
            TapsellPlusNativeBanner tapsellPlusNativeBanner = new TapsellPlusNativeBanner(
                    adRequest.zoneId,
                    appNetworkNativeBanner.adId,
                    appNetworkNativeBanner.title,
                    appNetworkNativeBanner.description,
                    appNetworkNativeBanner.iconUrl,
                    appNetworkNativeBanner.callToActionText,
                    appNetworkNativeBanner.portraitImageUrl,
                    appNetworkNativeBanner.landscapeImageUrl
                    );
            // Once removed, the next request for this zone goes back to the network.
            readyAds.remove(adRequest.zoneId);
            return tapsellPlusNativeBanner;
        } else {
            deliverError(adRequest, "Ad is not ready");
            return new TapsellPlusNativeBanner(true, "Ad is not ready");
        }
    }

    private TapsellRewardedVideo getRewardedVideo() {
        if (rewardedVideo == null) {
            rewardedVideo = new TapsellRewardedVideo(listener);
        }
        return rewardedVideo;
    }

    private TapsellNative getNativeBannerAdapter() {
        Logger.log(false, "TapsellImp", "getNativeBanner");
        if (nativeBannerAdapter == null) {
            nativeBannerAdapter = new TapsellNative();
        }
        return nativeBannerAdapter;
    }

    private void notifyOpened(String zoneId) {
        // Events for a zone with no stored listener are dropped silently.
        AdShowListener adShowListener = showListeners.get(zoneId);
        if (adShowListener != null) {
            adShowListener.onOpened();
        }
    }

    private void notifyClosed(String zoneId) {
        AdShowListener adShowListener = showListeners.get(zoneId);
        if (adShowListener != null) {
            adShowListener.onClosed();
        }
    }

    private void notifyRewarded(String zoneId) {
        AdShowListener adShowListener = showListeners.get(zoneId);
        if (adShowListener != null) {
            adShowListener.onRewarded();
        }
    }

    private void notifyError(String zoneId, String error) {
        AdShowListener adShowListener = showListeners.get(zoneId);
        // The error is reported even when no listener is registered for the zone.
        ErrorReporter.sendErrorReport(null, error, "PLUS_SHOW_ERROR");
        if (adShowListener != null) {
            adShowListener.onError(error);
        }
    }

    /**
     * Maps the four supported plus sizes one-to-one to the SDK sizes. For example, BANNER_300x250
     * becomes TapsellBannerType.BANNER_300x250. Any other size returns null, which showBannerAd
     * reports as an invalid ad size.
     */
    private TapsellBannerType toBannerType(TapsellPlusBannerType bannerType) {
        TapsellBannerType tapsellBannerType;
        switch (bannerType) {
            case BANNER_320x50:
                tapsellBannerType = TapsellBannerType.BANNER_320x50;
                break;
            case BANNER_250x250:
                tapsellBannerType = TapsellBannerType.BANNER_250x250;
                break;
            case BANNER_300x250:
                tapsellBannerType = TapsellBannerType.BANNER_300x250;
                break;
            case BANNER_320x100:
                tapsellBannerType = TapsellBannerType.BANNER_320x100;
                break;
            default:
                return null;
        }
        return tapsellBannerType;
    }

    /**
     * Clearing the request's listener after the first call means a second error on the same
     * request object does not reach the caller again.
     */
    private void deliverError(AdShowRequest adRequest, String error) {
        Logger.log(false, "TapsellImp", "deliver error " + error);
        ErrorReporter.sendErrorReport(null, error, "PLUS_SHOW_ERROR");
        if (adRequest.listener != null) {
            adRequest.listener.onError(error);
            adRequest.listener = null;

        }
    }

}
