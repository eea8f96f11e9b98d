// Stand-in for the AdColony SDK: keeps the configuration and fills interstitial requests per zone.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class AdColony {
    public static boolean fill = true;
    public static boolean complete = true;
    /** A zone's type is set on the AdColony side: zones here serve interstitials, which give no reward. */
    public static final Set<String> interstitialZones = new HashSet<>();

    public static String appId;
    public static AdColonyAppOptions appOptions;

    static AdColonyRewardListener rewardListener;

    private AdColony() {
    }

    public static void configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        AdColony.appId = appId;
        appOptions = options;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        boolean filled = fill;
        post(() -> {
            if (listener == null) {
                return;
            }
            if (filled) {
                listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone());
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
