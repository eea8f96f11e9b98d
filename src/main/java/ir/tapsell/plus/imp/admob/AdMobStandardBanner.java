/*
 * Loads an AdMob banner into a new AdView and adds it to the caller's container, timing the
 * display against the zone's waterfall. createBanner runs on the main looper and, once the banner
 * loads, reports the response and calls showAfterGap. showAfterGap either posts the banner at once
 * or delays it until the waterfall's primary gap time has passed since startTime. addIfEmpty adds
 * the view only to an empty container and only then calls onLoaded, so a view already present
 * keeps its place and no callback fires.
 */
package ir.tapsell.plus.imp.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ir.tapsell.plus.AnalyticsReporter;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.WaterfallManager;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.ZoneModel;

public class AdMobStandardBanner {
    /**
     * startTime is the moment the overall request began, in System.currentTimeMillis units;
     * showAfterGap measures the gap from it.
     */
    public static void show(Context context, ViewGroup viewGroup, String adUnitId, AdSize adSize, String zoneId, long startTime, AdMobLoadListener loadListener) {
        Logger.log(false, "AdMobStandardBanner", "showBannerAd");
        new Handler(Looper.getMainLooper()).post(() ->
                createBanner(context, adSize, adUnitId, zoneId, viewGroup, startTime, loadListener));
    }

    private static void createBanner(Context context, AdSize adSize, String adUnitId, String zoneId, ViewGroup viewGroup, long startTime, AdMobLoadListener loadListener) {
        final AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        // The listener is set before loadAd below, so the load result is always observed.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.log(false, "AdMobStandardBanner", "onAdLoaded");
                AnalyticsReporter.getInstance().reportResponse(zoneId, AdNetworkEnum.AD_MOB);
                showAfterGap(viewGroup, adView, zoneId, startTime, loadListener);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.error("AdMobStandardBanner", "onAdFailedToLoad " + errorCode);
                loadListener.onError("onAdFailedToLoad " + errorCode);
            }

            @Override
            public void onAdOpened() {
                Logger.log(false, "AdMobStandardBanner", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Logger.log(false, "AdMobStandardBanner", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Logger.log(false, "AdMobStandardBanner", "onAdClosed");
            }
        });
        Bundle extras = new Bundle();
        if (SdkConfig.getInstance().nonPersonalizedAds) {
            extras.putString("npa", "1");
        }
        adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
    }

    // Shows the banner at once when AdMob heads the waterfall, otherwise waits out the primary gap time
    private static void showAfterGap(ViewGroup viewGroup, AdView adView, String zoneId, long loadStartTime, AdMobLoadListener loadListener) {
        WaterfallModel waterfallModel = WaterfallManager.getInstance().findWaterfall(zoneId);
        // With no waterfall found for the zone, the banner is shown without waiting.
        if (waterfallModel == null) {
            postBanner(viewGroup, adView, zoneId, loadListener);
            return;
        }

        // An empty waterfall with a listener ends in an error, and the loaded banner is never
        // added.
        if (waterfallModel.getWaterfall().size() == 0 && loadListener != null) {
            loadListener.onError("can't find ad network in new waterfall");
            return;
        }
        ZoneModel zoneModel = waterfallModel.getWaterfall().get(0);
        // Enum constants are unique, so comparing with == is enough here.
        if (zoneModel.getName() == AdNetworkEnum.AD_MOB) {
            postBanner(viewGroup, adView, zoneId, loadListener);
        } else {
            // For example, with a primary gap of 2000 ms, a load that took 1500 ms waits another
            // 500 ms before showing, while a load that took 2500 ms shows at once.
            long loadDuration = System.currentTimeMillis() - loadStartTime;
            if (loadDuration > waterfallModel.getPrimaryGapTime()) {
                postBanner(viewGroup, adView, zoneId, loadListener);
            } else {
                new Handler().postDelayed(() ->
                        showBanner(viewGroup, adView, zoneId, loadListener), waterfallModel.getPrimaryGapTime() - loadDuration);
            }
        }
    }

    private static void showBanner(ViewGroup holder, AdView adView, String zoneId, AdMobLoadListener loadListener) {
        postBanner(holder, adView, zoneId, loadListener);
    }

    private static void postBanner(ViewGroup holder, AdView adView, String zoneId, AdMobLoadListener loadListener) {
        // Adding the view is posted to the main looper, because Android views may only be changed
        // on that thread.
        new Handler(Looper.getMainLooper()).post(() -> addIfEmpty(holder, zoneId, adView, loadListener));
    }

    private static void addIfEmpty(ViewGroup holder, String zoneId, AdView adView, AdMobLoadListener loadListener) {
        // Only an empty holder receives the banner, and the show is reported and the listener
        // called only then; if the holder already has a child, the load ends with no callback at
        // all.
        if (holder.getChildCount() == 0) {
            AnalyticsReporter.getInstance().reportShow(zoneId, AdNetworkEnum.AD_MOB);
            holder.addView(adView);
            // The empty AdMobAd only signals success; AdMobImp turns it into onAdReady and reads
            // nothing from it.
            loadListener.onLoaded(new AdMobAd());
        }
    }
}
