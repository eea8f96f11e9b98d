/*
 * Loads and plays Vungle rewarded video placements for `VungleAdProvider`. `loadAd` asks the SDK
 * to load only when it is initialized and, on success, wraps the placement id in a `VungleAd`.
 * `show` plays the ad and maps start, end and error events to the provider's listener. It differs
 * from the interstitial handler only in that a completed view also sends `onRewarded`.
 */
package ir.tapsell.plus.imp.vungle;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.imp.AdEventListener;

public class VungleRewardedVideo {
    private AdEventListener listener;


    VungleRewardedVideo(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once without asking the SDK to load when it is not initialized. On success the
     * result is built from the captured `placementId`, not from the SDK's id argument.
     */
    void loadAd(final String placementId, final VungleAdCallback callback) {
        Logger.log(false, "VungleRewardedVideo", "requestRewardedVideoAd");
        if (Vungle.isInitialized()) {
            LoadAdCallback loadAdCallback = new LoadAdCallback() {
                @Override
                public void onAdLoad(final String id) {
                    Logger.log(false, "VungleRewardedVideo", "onRewardedVideoAdLoaded");
                    callback.onLoaded(new VungleAd(placementId));
                }

                @Override
                public void onError(String id, Throwable throwable) {
                    Logger.error("VungleRewardedVideo", "onRewardedVideoAdOnError " + throwable.getLocalizedMessage());
                    callback.onFailed("onError " + throwable.getLocalizedMessage());
                }
            };
            Vungle.loadAd(placementId, loadAdCallback);
        } else {
            callback.onFailed("sdk not initialized");
            Logger.error("VungleRewardedVideo", "sdk not initialized");
        }
    }

    /**
     * Plays only if `Vungle.canPlayAd` agrees. If not, it sends `onError` with `"The ad wasn't
     * loaded yet."` and neither open nor close events follow.
     */
    public void show(final VungleAd data) {
        Logger.log(false, "VungleRewardedVideo", "show");
        if (Vungle.canPlayAd(data.placementId)) {
            Vungle.playAd(data.placementId, null, new PlayAdCallback() {
                @Override
                public void onAdStart(String id) {
                    Logger.log(false, "VungleRewardedVideo", "onRewardedVideoOnAdStart");
                    listener.onOpened(data.placementId);
                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    Logger.log(false, "VungleRewardedVideo", "onRewardedVideoOnAdEnd");
                    // The reward fires only for a completed view, and always before
                    // onClosed, so listeners see onRewarded and then onClosed.
                    if (completed){
                        listener.onRewarded(data.placementId);
                    }
                    listener.onClosed(data.placementId);
                }

                @Override
                public void onError(String id, Throwable throwable) {
                    // Errors are forwarded under the stored placement id; no `onClosed` is sent
                    // from this path.
                    Logger.error("VungleRewardedVideo", "onRewardedAdOnError " + throwable.getLocalizedMessage());
                    listener.onError(data.placementId, "onRewardedAdOnError " + throwable.getLocalizedMessage());
                }
            });
        } else {
            listener.onError(data.placementId, "The ad wasn't loaded yet.");
            Logger.error("VungleRewardedVideo", "The ad wasn't loaded yet.");
        }
    }
}
