/*
 * Loads and plays Unity rewarded video placements for `UnityAdProvider`. `requestAd` asks the SDK
 * whether the placement is ready and answers the request callback at once. `show` plays the cached
 * content and turns its start and finish events into `AdEventListener` calls keyed by placement
 * id.
 */
package ir.tapsell.plus.imp.unity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.imp.AdEventListener;

public class UnityRewardedVideo implements UnityRewardedAdHandler {

    /**
     * The provider's bridge listener; every show event passes through it.
     */
    private AdEventListener listener;


    public UnityRewardedVideo(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Starts no loading of its own: the request succeeds only if the SDK already reports the
     * placement ready, and otherwise fails immediately.
     */
    @Override
    public void requestAd(UnityAdRequest request) {
        Logger.log(false, "UnityRewardedVideo", "requestRewardedVideoAd");

        // Only content of type "SHOW_AD", compared ignoring case, is wrapped and returned. Ready
        // content of any other type fails the request.
        if (UnityMonetization.isReady(request.placementId)) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent(request.placementId);
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                request.callback.onResponse(new UnityLoadedAd((ShowAdPlacementContent) placementContent));
            } else {
                request.callback.onFailure("Placement content is not an ad!");
            }
        } else {
            Logger.error("UnityRewardedVideo", "Placement is not ready!");
            request.callback.onFailure("Placement is not ready!");
        }

    }

    @Override
    public void show(final UnityAdShow show) {
        Logger.log(false, "UnityRewardedVideo", "show");

        // A new anonymous listener is built per show, and the placement id in its events is the
        // one the SDK passes back.
        show.loadedAd.placementContent.show(show.activity, new IShowAdListener() {
            @Override
            public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
                // Reward is checked before `onClosed` is sent, so listeners see `onRewarded` first
                // and then `onClosed`.
                Logger.log(false, "UnityRewardedVideo", "onAdFinished");
                rewardIfCompleted(placementId, finishState);
                listener.onClosed(placementId);
            }

            @Override
            public void onAdStarted(String placementId) {
                Logger.log(false, "UnityRewardedVideo", "onAdStarted");
                listener.onOpened(placementId);
            }
        });
    }

    /**
     * Only a `COMPLETED` finish grants the reward; any other finish state closes the ad without
     * one.
     */
    private void rewardIfCompleted(String placementId, UnityAds.FinishState finishState) {
        if (finishState == UnityAds.FinishState.COMPLETED) {
            listener.onRewarded(placementId);
        }
    }
}
