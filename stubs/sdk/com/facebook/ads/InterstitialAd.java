// Stand-in for the Facebook Audience Network SDK: an interstitial that loads, expires after an hour and shows once.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void loaded(InterstitialAdListener listener) {
        listener.onAdLoaded(this);
    }

    @Override
    void failed(InterstitialAdListener listener, AdError error) {
        listener.onError(this, error);
    }

    @Override
    void shown(InterstitialAdListener listener) {
        // All three fire at once here; real dismissal waits for the user.
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        listener.onInterstitialDismissed(this);
    }
}
