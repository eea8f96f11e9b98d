// Stand-in for the Facebook Audience Network SDK: what its interstitial and rewarded video share; an ad that
// loads, expires after an hour and shows once, telling its listener through the hooks of each kind.
package com.facebook.ads;

import android.os.SystemClock;

abstract class FullScreenAd<L> implements Ad {
    private final String placementId;
    private L listener;
    private boolean loaded;
    private long loadedAt;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean filled = AudienceNetworkAds.fill;
        AudienceNetworkAds.post(() -> {
            if (filled) {
                loaded = true;
                loadedAt = SystemClock.uptimeMillis();
                if (listener != null) {
                    loaded(listener);
                }
            } else if (listener != null) {
                failed(listener, new AdError("No fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return loaded && SystemClock.uptimeMillis() - loadedAt >= AudienceNetworkAds.EXPIRY_MILLIS;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AudienceNetworkAds.post(() -> {
            if (listener != null) {
                shown(listener);
            }
        });
        return true;
    }

    abstract void loaded(L listener);

    abstract void failed(L listener, AdError error);

    abstract void shown(L listener);
}
