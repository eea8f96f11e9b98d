/*
 * Loads and plays Vungle interstitial placements for `VungleAdProvider`. `loadAd` asks the SDK to
 * load only when it is initialized and, on success, wraps the placement id in a `VungleAd`. `show`
 * plays the ad and maps start, end and error events to the provider's listener, and it never sends
 * a reward event.
 */
package ir.tapsell.plus.imp.vungle;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.imp.AdEventListener;

public class VungleInterstitial {
    private AdEventListener listener;


    VungleInterstitial(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once without asking the SDK to load when it is not initialized. On success the
     * result is built from the captured `placementId`, not from the id the SDK passes back.
     */
    void loadAd(final String placementId, final VungleAdCallback callback) {
        Logger.log(false, "VungleInterstitial", "requestInterstitial");
        if (Vungle.isInitialized()) {
            LoadAdCallback loadAdCallback = new LoadAdCallback() {
                @Override
                public void onAdLoad(final String id) {
                    Logger.log(false, "VungleInterstitial", "onInterstitialOnAdLoad");
                    callback.onLoaded(new VungleAd(placementId));
                }

                @Override
                public void onError(String id, Throwable throwable) {
                    Logger.error("VungleInterstitial", "onInterstitialOnError " + throwable.getLocalizedMessage());
                    callback.onFailed("onError " + throwable.getLocalizedMessage());
                }
            };
            Vungle.loadAd(placementId, loadAdCallback);
        } else {
            callback.onFailed("sdk not initialized");
            Logger.error("VungleInterstitial", "sdk not initialized");
        }
    }

    /**
     * Plays only if `Vungle.canPlayAd` agrees. If not, it sends `onError` with `"The ad wasn't
     * loaded yet."` and nothing is played.
     */
    public void show(final VungleAd data) {
        Logger.log(false, "VungleInterstitial", "show");
        if (Vungle.canPlayAd(data.placementId)) {
            Vungle.playAd(data.placementId, null, new PlayAdCallback() {
                @Override
                public void onAdStart(String id) {
                    Logger.log(false, "VungleInterstitial", "onRewardedVideoOnAdStart");
                    listener.onOpened(data.placementId);
                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    Logger.log(false, "VungleInterstitial", "onRewardedVideoOnAdEnd");
                    listener.onClosed(data.placementId);
                }

                @Override
                public void onError(String id, Throwable throwable) {
                    // The error text is prefixed and forwarded under the stored placement id
                    // rather than the id the SDK passes.
                    Logger.error("VungleInterstitial", "onRewardedAdOnError " + throwable.getLocalizedMessage());
                    listener.onError(data.placementId, "onRewardedAdOnError " + throwable.getLocalizedMessage());
                }
            });
        } else {
            listener.onError(data.placementId, "The ad wasn't loaded yet.");
            Logger.error("VungleInterstitial", "The ad wasn't loaded yet.");
        }
    }
}
