// Stand-in for the Google Mobile Ads SDK: an ad request carrying network extras; the no-fill error code.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public final Bundle networkExtras;

    private AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class Builder {
        private Bundle extras;

        /**
         * Keeps only the last bundle and ignores adapterClass.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle bundle) {
            extras = bundle;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
