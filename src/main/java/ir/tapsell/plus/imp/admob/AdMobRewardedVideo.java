/*
 * Loads and shows AdMob rewarded ads for AdMobImp. Loading and showing are both posted to the main
 * looper. A successful load wraps the RewardedAd in an AdMobAd for the load listener. The show
 * callback forwards open, close, reward and failure events to the shared AdEventListener under the
 * ad's unit id. The Activity passed to show is the one the rewarded ad is presented from.
 */
package ir.tapsell.plus.imp.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.imp.AdEventListener;

public class AdMobRewardedVideo {
    /**
     * This is AdMobImp's shared event sink; the ad unit id sent with each event selects the show
     * listener.
     */
    private AdEventListener listener;

    AdMobRewardedVideo(AdEventListener listener) {
        this.listener = listener;
    }

    void requestAd(Context context, String adUnitId, AdMobLoadListener loadListener) {
        Logger.log(false, "AdMobRewardedVideo", "requestRewardedVideoAd");
        new Handler(Looper.getMainLooper()).post(() -> loadAd(context, adUnitId, loadListener));
    }

    private void loadAd(Context context, final String adUnitId, final AdMobLoadListener loadListener) {
        // A new RewardedAd is built for each load and kept in the AdMobAd, because AdMob shows the
        // same instance that was loaded.
        final RewardedAd rewardedAd = new RewardedAd(context, adUnitId);
        Bundle extras = new Bundle();
        if (SdkConfig.getInstance().nonPersonalizedAds) {
            extras.putString("npa", "1");
        }
        rewardedAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Logger.log(false, "AdMobRewardedVideo", "onRewardedVideoAdLoaded");
                loadListener.onLoaded(new AdMobAd(rewardedAd, adUnitId));
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Logger.error("AdMobRewardedVideo", "onRewardedVideoAdFailedToLoad " + errorCode);
                // The error text is "FailedToLoad " followed by the AdMob code, for example
                // "FailedToLoad 3".
                loadListener.onError("FailedToLoad " + errorCode);
            }
        });
    }

    public void show(final Activity activity, final AdMobAd ad) {
        Logger.log(false, "AdMobRewardedVideo", "show");
        new Handler(Looper.getMainLooper()).post(() -> showLoadedAd(ad, activity));
    }

    private void showLoadedAd(final AdMobAd ad, Activity activity) {
        // ad.adUnitId is read in both branches, so ad must be non-null when it reaches this
        // method. Showing requires AdMob to report the ad as loaded.
        if (ad.rewardedAd != null && ad.rewardedAd.isLoaded()) {
            ad.rewardedAd.show(activity, new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    Logger.log(false, "AdMobRewardedVideo", "onRewardedVideoAdOpened");
                    listener.onOpened(ad.adUnitId);
                }

                @Override
                public void onRewardedAdClosed() {
                    Logger.log(false, "AdMobRewardedVideo", "onRewardedVideoAdClosed");
                    listener.onClosed(ad.adUnitId);
                }

                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Logger.log(false, "AdMobRewardedVideo", "onRewarded");
                    // Only the fact of a reward is forwarded; the RewardItem's type and amount are
                    // dropped.
                    listener.onRewarded(ad.adUnitId);
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    Logger.error("AdMobRewardedVideo", "onRewardedAdFailedToShow " + errorCode);
                    // A failure to show is reported through the same onError path as an ad that
                    // was not loaded.
                    listener.onError(ad.adUnitId, "onRewardedAdFailedToShow " + errorCode);
                }
            });
        } else {
            Logger.error("AdMobRewardedVideo", "The ad wasn't loaded yet.");
            listener.onError(ad.adUnitId, "The ad wasn't loaded yet.");
        }
    }
}
