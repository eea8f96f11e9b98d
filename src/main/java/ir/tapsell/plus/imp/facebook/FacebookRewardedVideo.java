/*
 * Loads and shows Audience Network rewarded videos. load creates a new RewardedVideoAd on each
 * call, and its listener sends the loaded ad or a prefixed error to that call's
 * FacebookAdLoadCallback. Impression, completion and close events go to the shared AdEventListener
 * under the placement id captured at load time. show refuses an ad that is missing, not loaded or
 * invalidated, and reports the reason through the callback.
 */
package ir.tapsell.plus.imp.facebook;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.imp.AdEventListener;

public class FacebookRewardedVideo {
    private AdEventListener callback;

    FacebookRewardedVideo(AdEventListener callback) {
        this.callback = callback;
    }


    void load(Context context, String placementId, FacebookAdLoadCallback listener) {
        Logger.log(false, "FacebookRewardedVideo", "requestRewardedVideoAd");

        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, placementId);
        RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoCompleted() {
                Logger.log(false, "FacebookRewardedVideo", "onRewardedVideoCompleted");
                // Completing the video is what grants the reward, keyed by the placement id
                // captured when load was called.
                callback.onRewarded(placementId);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Logger.log(false, "FacebookRewardedVideo", "onRewardedVideoAdLoggingImpression");
                // The impression event, not a display callback, is what is reported as opened.
                callback.onOpened(placementId);
            }

            @Override
            public void onRewardedVideoClosed() {
                Logger.log(false, "FacebookRewardedVideo", "onRewardedVideoAdClosed");
                callback.onClosed(placementId);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.error("FacebookRewardedVideo", "onRewardedVideoAdFailedToLoad " + adError.getErrorMessage());
                // Errors are prefixed with "FailedToLoad " before reaching the load callback.
                listener.onError("FailedToLoad " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Logger.log(false, "FacebookRewardedVideo", "onRewardedVideoAdLoaded");
                // Wraps the same RewardedVideoAd instance this listener is attached to, with its
                // placement.
                listener.onLoaded(new FacebookAd(rewardedVideoAd, placementId));
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.log(false, "FacebookRewardedVideo", "onRewardedVideoAdClicked");
            }
        };
        rewardedVideoAd.setAdListener(adListener);
        rewardedVideoAd.loadAd();

    }

    public void show(FacebookAd facebookAd) {
        Logger.log(false, "FacebookRewardedVideo", "show");
        if (facebookAd == null || facebookAd.rewardedVideoAd == null || !facebookAd.rewardedVideoAd.isAdLoaded()) {
            // A null ad yields a null placement id, so the adapter finds no listener but still
            // sends its error report.
            callback.onError(facebookAd != null ? facebookAd.placement : null, "The ad wasn't loaded yet.");
            Logger.error("FacebookRewardedVideo", "The ad wasn't loaded yet.");
        } else {
            // A loaded ad can still be invalidated; it is then reported as expired and not shown.
            if (facebookAd.rewardedVideoAd.isAdInvalidated()) {
                callback.onError(facebookAd.placement, "The ad is expired.");
                Logger.error("FacebookRewardedVideo", "The ad is expired.");
            } else {
                facebookAd.rewardedVideoAd.show();
            }
        }
    }


}
