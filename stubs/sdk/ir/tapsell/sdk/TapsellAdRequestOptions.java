// Stand-in for the Tapsell SDK: options of an ad request; the stand-in's ads load the same whatever they say.
package ir.tapsell.sdk;

import ir.tapsell.sdk.models.SdkPlatformEnum;

public class TapsellAdRequestOptions {

    public TapsellAdRequestOptions(int cacheType) {
    }

    public void setSdkPlatform(SdkPlatformEnum platform) {
    }
}
