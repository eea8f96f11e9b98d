// Stand-in for the Tapsell SDK: entry point that keeps settings, loads ads for a zone and holds the reward listener.
// A zone's type is set on the Tapsell side: zones in interstitialZones serve interstitials, which give no reward.
package ir.tapsell.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Tapsell {
    public static boolean fill = true;
    public static boolean gdpr;
    public static boolean gdprConsent;
    public static String appId;
    public static final Set<String> interstitialZones = new HashSet<>();

    static TapsellRewardListener rewardListener;

    public static void setGDPR(boolean value) {
        gdpr = value;
    }

    public static void setGDPRConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void initialize(Context context, TapsellConfiguration config, String id) {
        appId = id;
    }

    public static void setRewardListener(TapsellRewardListener listener) {
        rewardListener = listener;
    }

    /**
     * Never calls onError or onNoNetwork here, unlike the real SDK.
     */
    public static void requestAd(Context context, String zoneId, TapsellAdRequestOptions options,
                                 TapsellAdRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                listener.onAdAvailable(new TapsellAd(zoneId));
            } else {
                listener.onNoAdAvailable();
            }
        });
    }
}
