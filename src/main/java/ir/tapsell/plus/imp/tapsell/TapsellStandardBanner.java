/*
 * Builds a Tapsell standard banner view on the main thread and waits for the SDK to fill it. It
 * then decides, using the zone's waterfall, whether to insert the view now or after a delay. If
 * Tapsell is not the first network in the waterfall, it waits until the waterfall's primary gap
 * time has passed since the original request started. This gives the network ranked first a chance
 * to fill the container. The view is added only to an empty container, and only then is the
 * callback's onAdLoaded fired.
 */
package ir.tapsell.plus.imp.tapsell;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import ir.tapsell.plus.AnalyticsReporter;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.WaterfallManager;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.sdk.bannerads.TapsellBannerType;
import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.bannerads.TapsellBannerViewEventListener;
import ir.tapsell.sdk.models.SdkPlatformEnum;

public class TapsellStandardBanner {



    public static void showBannerAd(final Context context, final ViewGroup adContainer, final String zoneId,
                         final TapsellBannerType bannerType, final long bannerStartRequestTime, final AdCallback adCallback) {
        Logger.log(false, "TapsellStandardBanner", "showBannerAd");
        // The banner view is a UI component, so it is created on the main looper whatever thread
        // the caller is on.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> createBannerView(context, bannerType, zoneId, adCallback, adContainer, bannerStartRequestTime));
    }

    private static void createBannerView(Context context, TapsellBannerType tapsellBannerType,
                                         final String zoneId,
                                         final AdCallback adCallback,
                                         final ViewGroup adContainer,
                                         final long bannerStartRequestTime) {
        final TapsellBannerView bannerView = new TapsellBannerView(context, tapsellBannerType, zoneId, SdkPlatformEnum.TAPSELL_PLUS);
        // Load failures of any kind go to onError. Only onRequestFilled moves on towards display.
        bannerView.setEventListener(new TapsellBannerViewEventListener() {

            @Override
            public void onNoAdAvailable() {
                Logger.error("TapsellStandardBanner", "onNoAdAvailable");
                adCallback.onError("NoAdAvailable");
            }

            @Override
            public void onNoNetwork() {
                Logger.error("TapsellStandardBanner", "onNoNetwork");
                adCallback.onError("NoNetwork");
            }

            @Override
            public void onError(String error) {
                Logger.error("TapsellStandardBanner", "onError " + error);
                adCallback.onError(error);
            }

            @Override
            public void onRequestFilled() {
                Logger.log(false, "TapsellStandardBanner", "onRequestFilled");
                // The response is reported when the SDK fills the banner, before the waterfall
                // decides when it appears.
                AnalyticsReporter.getInstance().reportResponse(zoneId, AdNetworkEnum.TAPSELL);
                checkShowBanner(adContainer, bannerView, zoneId, bannerStartRequestTime, adCallback);
            }

            @Override
            public void onHideBannerView() {
                Logger.log(false, "TapsellStandardBanner", "onHideBannerView");
            }

        });
    }

    private static void checkShowBanner(ViewGroup adContainer, TapsellBannerView bannerView,
                                        final String zoneId,
                                        long bannerStartRequestTime, final AdCallback adCallback) {
        Logger.log(false, "TapsellStandardBanner", "checkShowBanner");
        WaterfallModel waterfallModel = WaterfallManager.getInstance().findWaterfall(zoneId);
        // A zone with no waterfall has nothing to wait for, so the banner is shown at once.
        if (waterfallModel == null) {
            showBanner(adContainer, bannerView, zoneId, adCallback);
            return;
        }
        // An empty waterfall with a callback present ends here as an error, and the banner is
        // never shown.
        if (waterfallModel.getWaterfall().size() == 0 && adCallback != null) {
            adCallback.onError("can't find ad network in new waterfall");
            return;
        }
        ZoneModel stepZoneModel = waterfallModel.getWaterfall().get(0);
        // When Tapsell is the first step, there is no higher-priority network to wait for.
        if (stepZoneModel.getName() == AdNetworkEnum.TAPSELL) {
            showBanner(adContainer, bannerView, zoneId, adCallback);
            return;
        }
        // For example, with a primary gap of 3000 ms and 1200 ms already elapsed, the banner is
        // shown after a further 1800 ms. If 3500 ms had elapsed, it would be shown at once.
        long elapsed = System.currentTimeMillis() - bannerStartRequestTime;
        if (elapsed > waterfallModel.getPrimaryGapTime()) {
            showBanner(adContainer, bannerView, zoneId, adCallback);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                showBannerNow(adContainer, bannerView, zoneId, adCallback);
            }, waterfallModel.getPrimaryGapTime() - elapsed);
        }
    }

    /**
     * Wraps showBanner for the delayed path, which still posts to the main looper itself.
     */
    private static void showBannerNow(ViewGroup adContainer, TapsellBannerView bannerView,
                                      final String zoneId,
                                      final AdCallback adCallback) {
        showBanner(adContainer, bannerView, zoneId, adCallback);
    }

    private static void showBanner(final ViewGroup adContainer, final TapsellBannerView bannerView,
                                   final String zoneId,
                                   final AdCallback adCallback) {
        Logger.log(false, "TapsellStandardBanner", "showBanner");
        // Posting to the main looper keeps the view insertion on the UI thread, including when
        // this runs from the delayed handler.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> addBannerToContainer(adContainer, zoneId, bannerView, adCallback));
    }

    private static void addBannerToContainer(final ViewGroup adContainer,
                                             final String zoneId,
                                             final TapsellBannerView bannerView,
                                             final AdCallback adCallback) {
        // If the container already has a child, nothing is added, no show is reported and the
        // callback is not called.
        if (adContainer.getChildCount() == 0) {
            AnalyticsReporter.getInstance().reportShow(zoneId, AdNetworkEnum.TAPSELL);
            adContainer.addView(bannerView);
            adCallback.onAdLoaded(new AdHolder());
        }
    }

}
