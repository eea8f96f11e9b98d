// Stand-in for the Facebook Audience Network SDK: initialisation entry point and the fill switch for its ads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * In this stub initialization does no setup and always posts the same success message, while the
 * real SDK reports its actual result, which can be a failure.
 */
public final class AudienceNetworkAds {
    public static boolean fill = true;

    static final long EXPIRY_MILLIS = 60L * 60L * 1000L;

    private AudienceNetworkAds() {
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final String message;

        InitResult(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        InitSettingsBuilder() {
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            InitListener target = listener;
            post(() -> {
                if (target != null) {
                    target.onInitialized(new InitResult("Initialized"));
                }
            });
        }
    }
}
