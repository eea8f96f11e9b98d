// Stand-in for the Tapsell SDK: loads native banners for a zone and turns a response id into banner content.
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.models.SdkPlatformEnum;

/**
 * Each getAd call posts one made-up response id, or fails when Tapsell.fill is false; banner
 * content is built from the zone id and response alone.
 */
public class TapsellNativeBannerManager {
    private static int responseCount;

    public static void getAd(Context context, String zoneId, SdkPlatformEnum platform,
                             AdRequestCallback callback) {
        String responseId = "response-" + zoneId + "-" + (++responseCount);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Tapsell.fill) {
                callback.onResponse(new String[]{responseId});
            } else {
                callback.onFailed("no ad");
            }
        });
    }

    public static TapsellNativeBanner getNativeBannerObject(Context context, String zoneId, String response) {
        TapsellNativeBanner banner = new TapsellNativeBanner();
        banner.adId = response;
        banner.title = "Title of " + zoneId;
        banner.description = "Description of " + zoneId;
        banner.iconUrl = "https://ads.example/" + zoneId + "/icon.png";
        banner.callToActionText = "Action of " + zoneId;
        banner.portraitImageUrl = "https://ads.example/" + zoneId + "/portrait.png";
        banner.landscapeImageUrl = "https://ads.example/" + zoneId + "/landscape.png";
        return banner;
    }
}
