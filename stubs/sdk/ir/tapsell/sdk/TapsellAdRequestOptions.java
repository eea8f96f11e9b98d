// Stand-in for the Tapsell SDK: options of an ad request; the values given are kept for tests to read.
package ir.tapsell.sdk;

import ir.tapsell.sdk.models.SdkPlatformEnum;

public class TapsellAdRequestOptions {
    public static int cacheType;
    public static SdkPlatformEnum sdkPlatform;

    public TapsellAdRequestOptions(int cacheType) {
        TapsellAdRequestOptions.cacheType = cacheType;
    }

    public void setSdkPlatform(SdkPlatformEnum platform) {
        sdkPlatform = platform;
    }
}
