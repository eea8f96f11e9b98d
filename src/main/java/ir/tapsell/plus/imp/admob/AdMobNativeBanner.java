/*
 * Loads AdMob unified native ads and hands loaded ones to NativeManager to be drawn. Loading is
 * posted to the main looper. On success, the UnifiedNativeAd is wrapped in an AdMobAd for the load
 * listener; on failure, the error code is passed on. Showing requires showRequest.adHolder, and a
 * missing holder is reported to the request's listener once. Unlike the rewarded and interstitial
 * helpers, this class holds no event listener.
 */
package ir.tapsell.plus.imp.admob;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.NativeManager;
import ir.tapsell.plus.SdkConfig;

public class AdMobNativeBanner {
    public void requestAd(Context context, String adUnitId, AdMobLoadListener loadListener) {
        Logger.log(false, "AdmobNativeBanner", "request");
        new Handler(Looper.getMainLooper()).post(() -> loadNative(context, adUnitId, loadListener));
    }

    private void loadNative(Context context, final String adUnitId, final AdMobLoadListener loadListener) {
        Bundle extras = new Bundle();
        // "npa" set to "1" requests non-personalized ads, the same as in the other AdMob helpers.
        if (SdkConfig.getInstance().nonPersonalizedAds) {
            extras.putString("npa", "1");
        }

        // The unified-native callback delivers the loaded ad, while the AdListener handles only
        // failures and clicks.
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId).forUnifiedNativeAd(
                unifiedNativeAd -> AdMobNativeBanner.onAdLoaded(loadListener, adUnitId, unifiedNativeAd))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Logger.error("AdmobNativeBanner", "onFailed " + errorCode);
                        loadListener.onError("onAdFailedToLoad " + errorCode);
                    }

                    @Override
                    public void onAdClicked() {
                        // Clicks are only logged, at error level, and are not forwarded anywhere.
                        Logger.error("AdmobNativeBanner", "onAdClicked ");
                    }

                }).
                withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
    }

    private static void onAdLoaded(AdMobLoadListener loadListener, String adUnitId, UnifiedNativeAd unifiedNativeAd) {
        Logger.log(false, "AdmobNativeBanner", "onResponse");
        loadListener.onLoaded(new AdMobAd(unifiedNativeAd, adUnitId));
    }

    /**
     * AdMobImp calls this with a null context, and NativeManager receives it as given.
     */
    public void showNative(Context context, AdShowRequest showRequest, AdMobAd nativeAd, String zoneId) {
        Logger.log(false, "AdmobNativeBanner", "show");
        if (showRequest.adHolder == null) {
            deliverError(showRequest, "Ad holder is null");
            return;
        }
        NativeManager.showAdMobNative(context, showRequest, zoneId, nativeAd.nativeAd);
    }

    private void deliverError(AdShowRequest showRequest, String error) {
        Logger.log(false, "AdmobNativeBanner", "deliver error " + error);
        // The listener is cleared after the call, so a later error on the same request is not
        // delivered twice.
        if (showRequest.listener != null) {
            showRequest.listener.onError(error);
            showRequest.listener = null;
        }
    }

}
