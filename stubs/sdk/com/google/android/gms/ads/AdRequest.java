// Stand-in for the Google Mobile Ads SDK: an ad request carrying network extras; the no-fill error code.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = Collections.unmodifiableMap(new HashMap<>(networkExtras));
    }

    public static class Builder {
        /** The last extras bundle given to any builder, kept so a test can read it back. */
        public static Bundle lastNetworkExtras;

        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle bundle) {
            extras.put(adapterClass, bundle);
            lastNetworkExtras = bundle;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
