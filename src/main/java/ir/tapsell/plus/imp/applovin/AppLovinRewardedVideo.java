/*
 * Loads and shows AppLovin rewarded videos for the shared AppLovinImp. loadAd creates an
 * incentivized interstitial for the zone and preloads it. When the preload succeeds, that
 * interstitial object, not the AppLovinAd, is wrapped in a LoadedAd. showAd plays it with reward,
 * playback, display and click listeners. It forwards opened, closed, rewarded and validation-error
 * events to the AdEventListener given at construction, using the zone id stored in the LoadedAd.
 */
package ir.tapsell.plus.imp.applovin;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.imp.AdEventListener;

import java.util.Map;

public class AppLovinRewardedVideo {
    private AdEventListener listener;

    AppLovinRewardedVideo(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Like the interstitial adapter, it gets the SDK through AppLovinImp.initialize on every load
     * and reports a null result to the shared event listener, not to loadListener.
     */
    void loadAd(Context context, String zoneId, AdLoadListener loadListener) {
        Logger.log(false, "AppLovinRewardedVideo", "requestRewardedVideoAd");
        AppLovinSdk appLovinSdk = AppLovinImp.getInstance(context).initialize(
                context, SdkConfig.getInstance().adNetworkIds.appLovinId);
        if (appLovinSdk == null) {
            Logger.error("AppLovinRewardedVideo", "sdk not initialized");
            listener.onError(zoneId, "sdk not initialized");
            return;
        }
        // One incentivized interstitial is created per load call, and preload fills it in place.
        AppLovinIncentivizedInterstitial incentivizedInterstitial =
                AppLovinIncentivizedInterstitial.create(zoneId, appLovinSdk);
        incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                Logger.log(false, "AppLovinRewardedVideo", "onRewardedVideoAdLoaded");
                // The wrapped object is the incentivized interstitial. showAd reads it from
                // rewardedAd, so the received AppLovinAd is not kept.
                loadListener.onLoaded(new LoadedAd(incentivizedInterstitial, zoneId));
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Logger.error("AppLovinRewardedVideo", "onRewardedVideoAdFailedToLoad " + errorCode);
                // The error text is prefixed, for example code 5 becomes "FailedToLoad 5".
                loadListener.onFailed("FailedToLoad " + errorCode);
            }
        });
    }

    /**
     * Unlike the interstitial adapter, this method does not initialize the SDK again; it relies on
     * the interstitial object created by loadAd.
     */
    public void showAd(final Context context, final LoadedAd loadedAd) {
        Logger.log(false, "AppLovinRewardedVideo", "show");
        if (loadedAd == null || loadedAd.rewardedAd == null) {
            Logger.error("AppLovinRewardedVideo", "The ad wasn't loaded yet.");
            listener.onError(loadedAd != null ? loadedAd.zoneId : null, "The ad wasn't loaded yet.");
            return;
        }

        // Only a verified reward raises onRewarded, and a failed validation request raises an
        // error with its response code as text. Over-quota, rejected and declined outcomes are
        // only logged.
        AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                Logger.log(false, "AppLovinRewardedVideo", "userRewardVerified");
                listener.onRewarded(loadedAd.zoneId);
            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                Logger.log(false, "AppLovinRewardedVideo",
                        "Reward validation request exceeded quota with response: " + map);
            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                Logger.log(false, "AppLovinRewardedVideo",
                        "Reward validation request was rejected with response: " + map);
            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
                Logger.log(false, "AppLovinRewardedVideo",
                        "Reward validation request failed with error code: " + responseCode);
                // The response code is passed as its decimal text, which notifyError forwards to
                // the show listener.
                listener.onError(loadedAd.zoneId, String.valueOf(responseCode));
            }

            @Override
            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                Logger.log(false, "AppLovinRewardedVideo", "User declined to view ad");
            }
        };

        // Playback start and end are only logged and raise no events.
        AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                Logger.log(false, "AppLovinRewardedVideo", "Video Started");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                Logger.log(false, "AppLovinRewardedVideo", "Video Ended");
            }
        };

        AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                Logger.log(false, "AppLovinRewardedVideo", "Ad Displayed");
                // The zone id comes from the LoadedAd captured when the ad loaded.
                listener.onOpened(loadedAd.zoneId);
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                Logger.log(false, "AppLovinRewardedVideo", "Ad Dismissed");
                listener.onClosed(loadedAd.zoneId);
            }
        };

        AppLovinAdClickListener adClickListener = AppLovinRewardedVideo::onClicked;

        // Readiness is checked again at show time. If it fails, the ad is not shown, and the
        // caller gets "Ad is not ready to display." through the event listener.
        if (loadedAd.rewardedAd.isAdReadyToDisplay()) {
            loadedAd.rewardedAd.show(context, rewardListener, videoPlaybackListener, adDisplayListener, adClickListener);
        } else {
            Logger.error("AppLovinRewardedVideo", "Ad is not ready to display.");
            listener.onError(loadedAd.zoneId, "Ad is not ready to display.");
        }
    }

    private static void onClicked(AppLovinAd ad) {
        Logger.log(true, "AppLovinRewardedVideo", "Ad Click");
    }
}
