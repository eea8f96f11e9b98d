// Stand-in for the Chartboost SDK: caches and shows rewarded videos by location, reporting to the current delegate.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
    public static boolean fill = true;

    public static String appId;
    public static String appSignature;
    public static CBPIDataUseConsent piDataUseConsent;
    public static CBLogging.Level loggingLevel;

    private static final int REWARD_AMOUNT = 1;

    private static ChartboostDelegate delegate;
    private static final Set<String> cachedRewardedVideos = new HashSet<>();

    private Chartboost() {
    }

    public enum CBPIDataUseConsent {
        YES_BEHAVIORAL,
        NO_BEHAVIORAL
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.appId = appId;
        Chartboost.appSignature = appSignature;
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
        piDataUseConsent = consent;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        loggingLevel = level;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void cacheRewardedVideo(String location) {
        boolean filled = fill;
        post(() -> {
            if (filled) {
                cachedRewardedVideos.add(location);
                if (delegate != null) {
                    delegate.didCacheRewardedVideo(location);
                }
            } else if (delegate != null) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedRewardedVideos.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (!cachedRewardedVideos.remove(location)) {
            return;
        }
        // Unlike Chartboost, which plays the video and rewards only a completed view, this stub
        // plays nothing. It always reports completion with a reward of 1 right after display.
        post(() -> {
            if (delegate != null) {
                delegate.willDisplayVideo(location);
                delegate.didCompleteRewardedVideo(location, REWARD_AMOUNT);
                delegate.didDismissRewardedVideo(location);
            }
        });
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
