// Stand-in for the Tapsell SDK: a loaded rewarded/interstitial ad for one zone.
package ir.tapsell.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapsellAd {
    private static int adCount;

    private final String id;
    private final String zoneId;

    TapsellAd(String zoneId) {
        this.id = "ad-" + zoneId + "-" + (++adCount);
        this.zoneId = zoneId;
    }

    public String getId() {
        return id;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * Context and options are ignored, and outside interstitial zones the reward is always
     * reported as completed.
     */
    public void show(Context context, TapsellShowOptions options, TapsellAdShowListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onOpened(this);
            TapsellRewardListener rewardListener = Tapsell.rewardListener;
            if (rewardListener != null && !Tapsell.interstitialZones.contains(zoneId)) {
                rewardListener.onAdShowFinished(this, true);
            }
            listener.onClosed(this);
        });
    }
}
