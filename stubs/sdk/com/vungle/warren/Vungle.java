// Stand-in for the Vungle SDK: initialises, loads ads by placement (valid for one hour) and plays them once.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class Vungle {
    public static boolean fill = true;
    public static boolean complete = true;

    public static Consent consentStatus;
    public static String consentMessageVersion;

    private static final long EXPIRY_MILLIS = 60L * 60L * 1000L;

    public static boolean initialized;
    // load time of each loaded, unplayed ad by placement id
    private static final Map<String, Long> loadedAds = new HashMap<>();

    private Vungle() {
    }

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    /**
     * Init ignores the app id and context and always reports success, whereas the real SDK can
     * report onError.
     */
    public static void init(String appId, Context context, InitCallback callback) {
        post(() -> {
            initialized = true;
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consentStatus = status;
        Vungle.consentMessageVersion = consentMessageVersion;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        boolean filled = fill;
        post(() -> {
            if (!initialized) {
                if (callback != null) {
                    callback.onError(placementId, new Throwable("Vungle is not initialized"));
                }
            } else if (filled) {
                loadedAds.put(placementId, SystemClock.uptimeMillis());
                if (callback != null) {
                    callback.onAdLoad(placementId);
                }
            } else if (callback != null) {
                callback.onError(placementId, new Throwable("No fill"));
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        Long loadedAt = loadedAds.get(placementId);
        return loadedAt != null && SystemClock.uptimeMillis() - loadedAt < EXPIRY_MILLIS;
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        boolean playable = canPlayAd(placementId);
        loadedAds.remove(placementId);
        boolean completed = complete;
        post(() -> {
            if (callback == null) {
                return;
            }
            if (!playable) {
                callback.onError(placementId, new Throwable("Ad is not playable for " + placementId));
                return;
            }
            callback.onAdStart(placementId);
            // The CTA-clicked flag is always false here, while the real SDK reports whether the
            // user clicked.
            callback.onAdEnd(placementId, completed, false);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
