// Stand-in for the AppLovin SDK: loads ads by zone id and posts the result to the main looper.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {

    private final AppLovinSdk sdk;

    AppLovinAdService(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    /** Fills with an ad for zoneId once the SDK is initialised and fill is on; else NO_FILL. */
    public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
        final boolean filled = AppLovinSdk.fill && sdk.initialized;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                listener.adReceived(new AppLovinAd(zoneId));
            } else {
                listener.failedToReceiveAd(AppLovinErrorCodes.NO_FILL);
            }
        });
    }
}
