// Stand-in for the AdColony SDK: a filled interstitial for one zone, expired one hour after it was filled.
package com.adcolony.sdk;

import android.os.SystemClock;

public class AdColonyInterstitial {
    private static final long EXPIRY_MILLIS = 60L * 60L * 1000L;

    private final String zoneId;
    private final AdColonyInterstitialListener listener;
    private final long loadedAt;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
        this.loadedAt = SystemClock.uptimeMillis();
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean isExpired() {
        return SystemClock.uptimeMillis() - loadedAt >= EXPIRY_MILLIS;
    }

    public boolean show() {
        if (shown || isExpired()) {
            return false;
        }
        shown = true;
        boolean success = AdColony.complete;
        // Unlike AdColony, which opens a full-screen ad activity, this stub opens nothing and
        // posts opened, reward and closed together in one main-looper task.
        AdColony.post(() -> {
            listener.onOpened(this);
            AdColonyRewardListener rewardListener = AdColony.rewardListener;
            if (rewardListener != null && !AdColony.interstitialZones.contains(zoneId)) {
                rewardListener.onReward(new AdColonyReward(success, zoneId));
            }
            listener.onClosed(this);
        });
        return true;
    }
}
