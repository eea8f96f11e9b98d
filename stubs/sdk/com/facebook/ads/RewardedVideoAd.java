// Stand-in for the Facebook Audience Network SDK: a rewarded video that loads, expires after an hour and shows once.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void loaded(RewardedVideoAdListener listener) {
        listener.onAdLoaded(this);
    }

    @Override
    void failed(RewardedVideoAdListener listener, AdError error) {
        listener.onError(this, error);
    }

    @Override
    void shown(RewardedVideoAdListener listener) {
        // All fire at once here; the real video waits for the user.
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
    }
}
