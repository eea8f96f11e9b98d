// Stand-in for the Unity Ads SDK: a showable ad for one placement.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class ShowAdPlacementContent extends PlacementContent {

    public ShowAdPlacementContent(String placementId) {
        super(placementId);
    }

    @Override
    public String getType() {
        return "SHOW_AD";
    }

    /** Posts onAdStarted, then onAdFinished with COMPLETED (SKIPPED when complete is off). */
    public void show(Activity activity, final IShowAdListener listener) {
        final UnityAds.FinishState finishState = UnityMonetization.complete
                ? UnityAds.FinishState.COMPLETED : UnityAds.FinishState.SKIPPED;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdStarted(placementId);
            listener.onAdFinished(placementId, finishState);
        });
    }
}
