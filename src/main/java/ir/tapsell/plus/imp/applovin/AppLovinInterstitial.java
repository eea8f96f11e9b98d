/*
 * Loads and shows AppLovin interstitials for the shared AppLovinImp. loadAd asks the SDK's ad
 * service for the next ad of a zone and wraps the returned AppLovinAd in a LoadedAd. showAd later
 * renders that ad in an interstitial dialog. Load results go to the per-call AdLoadListener.
 * Display events and show-time errors go to the AdEventListener given at construction, keyed by
 * zone id.
 */
package ir.tapsell.plus.imp.applovin;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.imp.AdEventListener;

public class AppLovinInterstitial {
    private AdEventListener listener;

    /**
     * The listener is kept for the lifetime of the adapter and receives the events of every zone
     * it shows.
     */
    AppLovinInterstitial(AdEventListener listener) {
        this.listener = listener;
    }

    void loadAd(Context context, final String zoneId, final AdLoadListener loadListener) {
        Logger.log(false, "AppLovinInterstitial", "requestInterstitialAd");
        // Calls initialize on each load to get the SDK object; null means the SDK classes are
        // absent or no key is configured.
        AppLovinSdk appLovinSdk = AppLovinImp.getInstance(context).initialize(
                context, SdkConfig.getInstance().adNetworkIds.appLovinId);
        if (appLovinSdk == null) {
            Logger.error("AppLovinInterstitial", "sdk not initialized");
            // This failure goes to the shared event listener, and so to any show listener stored
            // for the zone, rather than to loadListener.
            listener.onError(zoneId, "sdk not initialized");
        } else {
            appLovinSdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    Logger.log(false, "AppLovinInterstitial", "onInterstitialLoaded");
                    // The AppLovinAd itself is stored, together with the requested zone id, and
                    // showAd renders it later.
                    loadListener.onLoaded(new LoadedAd(appLovinAd, zoneId));
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    Logger.error("AppLovinInterstitial", "onInterstitialFailedToLoad " + errorCode);
                    // The numeric error code is passed on as its decimal text, with no prefix.
                    loadListener.onFailed(errorCode + "");
                }
            });
        }
    }

    public void showAd(final Context context, final LoadedAd loadedAd) {
        Logger.log(false, "AppLovinInterstitial", "show");
        AppLovinSdk appLovinSdk = AppLovinImp.getInstance(context).initialize(
                context, SdkConfig.getInstance().adNetworkIds.appLovinId);
        if (appLovinSdk == null) {
            Logger.error("AppLovinInterstitial", "sdk not initialized");
            // loadedAd may be null here, so the zone id falls back to null and the error then
            // reaches no show listener.
            listener.onError(loadedAd != null ? loadedAd.zoneId : null, "sdk not initialized");
            return;
        }
        if (loadedAd == null || loadedAd.ad == null) {
            Logger.error("AppLovinInterstitial", "The ad wasn't loaded yet.");
            listener.onError(loadedAd != null ? loadedAd.zoneId : null, "The ad wasn't loaded yet.");
            return;
        }
        // A new dialog is created for each show, so the listeners set below belong to this display
        // only.
        AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(appLovinSdk, context);
        interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                Logger.log(false, "AppLovinInterstitial", "onInterstitialDisplayed");
                // The zone id comes from the displayed ad, not from loadedAd.zoneId.
                listener.onOpened(appLovinAd.getZoneId());
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                Logger.log(false, "AppLovinInterstitial", "onInterstitialHidden");
                listener.onClosed(appLovinAd.getZoneId());
            }
        });
        // Clicks and video playback are only logged and raise no events.
        interstitialAd.setAdClickListener(AppLovinInterstitial::onClicked);
        interstitialAd.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                Logger.log(false, "AppLovinInterstitial", "onInterstitialVideoPlaybackBegan");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                Logger.log(false, "AppLovinInterstitial", "onInterstitialVideoPlaybackEnded");
            }
        });
        // showAndRender displays the ad that was loaded earlier instead of fetching a new one.
        interstitialAd.showAndRender(loadedAd.ad);
    }

    private static void onClicked(AppLovinAd ad) {
        Logger.log(true, "AppLovinInterstitial", "onInterstitialClicked");
    }
}
