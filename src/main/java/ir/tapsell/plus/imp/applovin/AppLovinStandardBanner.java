/*
 * Loads an AppLovin banner view and inserts it into the caller's container. showBanner obtains the
 * SDK and posts view creation to the main thread. When the ad is received, the waterfall for the
 * placement decides whether to insert the view at once or wait for the primary gap time. The view
 * is added on the main thread only if the container is still empty, and only then is the caller's
 * listener told that it loaded. The caller's AdLoadListener is called at most once per banner,
 * with either the loaded result or a failure.
 */
package ir.tapsell.plus.imp.applovin;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import ir.tapsell.plus.AnalyticsReporter;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.WaterfallManager;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.WaterfallModel;

import java.util.concurrent.atomic.AtomicInteger;

public class AppLovinStandardBanner {

    /**
     * Starts at 1, and is used only on platforms without View.generateViewId.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    public static void showBanner(final Context context, final ViewGroup container, final String zoneId,
                                  final AppLovinAdSize appLovinAdSize,
                                  final String adId, final long requestTime,
                                  final AdLoadListener listener) {
        Logger.log(false, "AppLovinStandardBanner", "showBannerAd");

        // A null SDK, from missing classes or an empty key, fails at once without posting any
        // work.
        AppLovinSdk appLovinSdk =
                AppLovinImp.getInstance(context).initialize(
                        context, SdkConfig.getInstance().adNetworkIds.appLovinId);
        if (appLovinSdk == null) {
            Logger.error("AppLovinStandardBanner", "sdk not initialized");
            listener.onFailed("sdk not initialized");
        } else {
            // Posting to the main looper makes the view be created and loaded on the main thread,
            // whatever thread showBanner was called from.
            new Handler(Looper.getMainLooper()).post(() -> loadBanner(appLovinSdk, appLovinAdSize, zoneId,
                    context, adId, container, requestTime, listener));
        }
    }

    private static void loadBanner(final AppLovinSdk appLovinSdk, AppLovinAdSize appLovinAdSize,
                                   final String zoneId, Context context, final String adId,
                                   final ViewGroup container, final long requestTime,
                                   final AdLoadListener listener) {
        // A fresh view is built for each call, bound to the given size and zone.
        final AppLovinAdView adView = new AppLovinAdView(appLovinSdk, appLovinAdSize, zoneId, context);
        // Gives the view an id before it is added to the container, which the view hierarchy uses
        // to tell views apart.
        adView.setId(generateViewId());
        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                Logger.log(false, "AppLovinStandardBanner", "adReceived : Banner loaded");
                AnalyticsReporter.getInstance().reportResponse(adId, AdNetworkEnum.APPLOVIN);
                // The response is reported as soon as the ad arrives, even if the view is inserted
                // later, or not at all when the container already holds a child.
                showWhenWaterfallReady(container, adView, adId, requestTime, listener);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Logger.error("AppLovinStandardBanner", "failedToReceiveAd : Banner failed to load with error " +
                        "code " + errorCode);
                listener.onFailed("failedToReceiveAd " + errorCode);
            }
        });
        // The display, click and view-event listeners below only log and do not call the caller's
        // listener.
        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                Logger.log(false, "AppLovinStandardBanner", "Banner Displayed");
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                Logger.log(false, "AppLovinStandardBanner", "Banner Hidden");
            }
        });
        adView.setAdClickListener(AppLovinStandardBanner::onBannerClicked);
        adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
            @Override
            public void adOpenedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                Logger.log(false, "AppLovinStandardBanner", "Banner opened fullscreen");
            }

            @Override
            public void adClosedFullscreen(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                Logger.log(false, "AppLovinStandardBanner", "Banner closed fullscreen");
            }

            @Override
            public void adLeftApplication(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView) {
                Logger.log(false, "AppLovinStandardBanner", "Banner left application");
            }

            @Override
            public void adFailedToDisplay(AppLovinAd appLovinAd, AppLovinAdView appLovinAdView,
                                          AppLovinAdViewDisplayErrorCode appLovinAdViewDisplayErrorCode) {
                Logger.log(false, "AppLovinStandardBanner", "Banner failed to display with error code" +
                        appLovinAdViewDisplayErrorCode);
            }
        });
        // Loading starts only after all listeners are set, so no early callback is missed.
        adView.loadNextAd();
    }

    private static void onBannerClicked(AppLovinAd ad) {
        Logger.log(true, "AppLovinStandardBanner", "Banner Clicked");
    }

    /**
     * Unique view id: the framework generator where available, otherwise a local counter.
     */
    private static int generateViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        } else {
            while (true) {
                // Compare-and-set loop: if another thread changed the counter between the read and
                // the write, the attempt repeats with the new value.
                int result = viewIdCounter.get();
                int newValue = result + 1;
                // Keeps ids in the same range as View.generateViewId, from 1 to 0x00FFFFFF; for
                // example, a counter at 0x00FFFFFF returns that value and stores 1.
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (viewIdCounter.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
    }

    // If another network leads the waterfall, the banner is held back until the primary gap time has passed.
    private static void showWhenWaterfallReady(final ViewGroup container,
                                               final AppLovinAdView adView,
                                               final String adId,
                                               final long requestTime,
                                               final AdLoadListener listener) {
        // Without a waterfall for this placement, the banner is inserted at once.
        WaterfallModel waterfallModel = WaterfallManager.getInstance().findWaterfall(adId);
        if (waterfallModel == null) {
            postAddBanner(container, adView, adId, listener);
        } else {
            // An empty waterfall fails the request, but only when a listener was given.
            if (waterfallModel.getWaterfall().size() == 0 && listener != null) {
                listener.onFailed("can't find ad network in new waterfall");
            } else if (waterfallModel.getWaterfall().get(0).getName() == AdNetworkEnum.APPLOVIN) {
                postAddBanner(container, adView, adId, listener);
            } else {
                // For example, with a primary gap of 3000 ms and a request made 1200 ms ago, the
                // banner is inserted after another 1800 ms. A request made 3500 ms ago is inserted
                // at once.
                long elapsed = System.currentTimeMillis() - requestTime;
                if (elapsed > waterfallModel.getPrimaryGapTime()) {
                    postAddBanner(container, adView, adId, listener);
                } else {
                    // Handler() binds to the current thread's looper for the delay; postAddBanner
                    // then moves the insertion itself to the main thread.
                    new Handler().postDelayed(() -> showBannerNow(container, adView, adId, listener),
                            waterfallModel.getPrimaryGapTime() - elapsed);
                }
            }
        }
    }

    private static void showBannerNow(ViewGroup container, AppLovinAdView adView, String adId,
                                      AdLoadListener listener) {
        postAddBanner(container, adView, adId, listener);
    }

    /**
     * Adds the banner through the main looper, since it may be reached from a delayed callback on
     * another thread.
     */
    private static void postAddBanner(final ViewGroup container,
                                      final AppLovinAdView adView, final String adId,
                                      final AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                addBannerToGroup(container, adId, adView, listener));
    }

    private static void addBannerToGroup(ViewGroup container, String adId, AppLovinAdView adView,
                                         AdLoadListener listener) {
        // An occupied container is left as it is: the view is not added, no show is reported, and
        // the listener is not called.
        if (container.getChildCount() == 0) {
            AnalyticsReporter.getInstance().reportShow(adId, AdNetworkEnum.APPLOVIN);
            container.addView(adView);
            // The empty LoadedAd only signals success; banners are never cached by AppLovinImp.
            listener.onLoaded(new LoadedAd());
        }
    }

}
