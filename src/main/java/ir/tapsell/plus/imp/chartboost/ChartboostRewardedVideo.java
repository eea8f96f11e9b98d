/*
 * Wraps Chartboost's static rewarded-video calls. load caches a video for a location and installs
 * one delegate, which turns SDK events into load results for the latest ChartboostAdLoadCallback
 * and into display events for the AdEventListener. Only the listener and location of the most
 * recent load are kept, so a cache or failure event goes to whichever load ran last. show checks
 * that a video is cached for the ad's location before starting it.
 */
package ir.tapsell.plus.imp.chartboost;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.imp.AdEventListener;

public class ChartboostRewardedVideo {
    private AdEventListener callback;
    private String location;
    private ChartboostAdLoadCallback listener;
    private ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheRewardedVideo(String location) {
            super.didCacheRewardedVideo(location);
            Logger.log(false, "ChartboostRewardedVideo", "didCacheRewardedVideo");
            // The ad carries the location saved by the last load, not the location argument of
            // this callback.
            listener.onLoaded(new ChartboostAd(ChartboostRewardedVideo.this.location));
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            super.didDismissRewardedVideo(location);
            Logger.log(false, "ChartboostRewardedVideo", "didDismissRewardedVideo");
            // The SDK's location string is passed as the id, and the adapter uses it as the
            // placement key for its show listener.
            callback.onClosed(location);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            super.didFailToLoadRewardedVideo(location, error);
            Logger.error("ChartboostRewardedVideo", "didFailToLoadRewardedVideo " + error.name());
            // The error enum's name becomes the message given to the load callback.
            listener.onError(error.name());
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            super.didCompleteRewardedVideo(location, reward);
            Logger.log(false, "ChartboostRewardedVideo", "didCompleteRewardedVideo " + reward);
            callback.onRewarded(location);
        }

        // displayed
        @Override
        public void willDisplayVideo(String location) {
            super.willDisplayVideo(location);
            Logger.log(false, "ChartboostRewardedVideo", "willDisplayVideo");
            callback.onOpened(location);
        }
    };

    ChartboostRewardedVideo(AdEventListener callback) {
        this.callback = callback;
    }

    public void load(String location, ChartboostAdLoadCallback listener) {
        Logger.log(false, "ChartboostRewardedVideo", "request");
        // Both fields are overwritten on every call, so overlapping loads share one listener and
        // one location.
        this.listener = listener;
        this.location = location;
        Chartboost.cacheRewardedVideo(location);
        Chartboost.setDelegate(delegate);
    }

    public void show(Activity activity, ChartboostAd chartboostAd) {
        Logger.log(false, "ChartboostRewardedVideo", "show");
        // Readiness is checked for the location stored in the ad, the one that is shown.
        if (Chartboost.hasRewardedVideo(chartboostAd.location)) {
            // Runs the SDK's activity lifecycle hooks on the given activity just before the video
            // is shown.
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            Chartboost.showRewardedVideo(chartboostAd.location);
            return;
        }
        Logger.error("ChartboostRewardedVideo", "Ad is not ready");
        // With no cached video the failure goes through the adapter's callback under this location
        // and reaches the show listener; no exception is thrown.
        callback.onError(chartboostAd.location, "Ad is not ready");
    }
}
