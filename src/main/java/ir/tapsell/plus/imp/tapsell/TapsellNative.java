/*
 * Loads native banner ads through the Tapsell native banner manager and hands display off to the
 * plus native manager. TapsellImp calls requestAd first and showAd later, with the holder that the
 * load produced.
 */
package ir.tapsell.plus.imp.tapsell;

import android.content.Context;

import ir.tapsell.plus.AdShowRequest;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.NativeManager;
import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.models.SdkPlatformEnum;
import ir.tapsell.sdk.nativeads.TapsellNativeBanner;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;

public class TapsellNative {



    public void requestAd(final Context context, final String zoneId, final AdCallback adCallback) {
        Logger.log(false, "TapsellNative", "request");
        TapsellNativeBannerManager.getAd(context, zoneId, SdkPlatformEnum.TAPSELL_PLUS, new AdRequestCallback() {
            @Override
            public void onResponse(String[] responses) {
                Logger.log(false, "TapsellNative", "onResponse");
                // Only the first entry of the response array is turned into a banner object and
                // wrapped in a holder.
                adCallback.onAdLoaded(new AdHolder(fetchNativeBanner(context, responses, zoneId)));
            }

            @Override
            public void onFailed(String error) {
                Logger.error("TapsellNative", "onFailed " + error);
                adCallback.onError(error);
            }
        });
    }

    public void showAd(Context context, AdShowRequest adRequest, AdHolder ad, String adPlacementId) {
        Logger.log(false, "TapsellNative", "show");
        // The guard checks the request's own holder field, not the ad argument. Without it the
        // error is delivered and nothing is shown.
        if (adRequest.adHolder == null) {
            deliverError(adRequest, "Ad holder is null");
            return;
        }
        NativeManager.showNativeBanner(context, adRequest, adPlacementId, ad.nativeBanner);
    }

    private TapsellNativeBanner fetchNativeBanner(Context context, String[] responses, String zoneId) {
        Logger.log(false, "TapsellNative", "getAdObject");
        return TapsellNativeBannerManager.getNativeBannerObject(
                context, zoneId,
                responses[0]);
    }

    /**
     * The listener is cleared after one error so it is notified at most once per request object.
     */
    private void deliverError(AdShowRequest adRequest, String error) {
        Logger.log(false, "TapsellNative", "deliver error " + error);
        if (adRequest.listener != null) {
            adRequest.listener.onError(error);
            adRequest.listener = null;
        }
    }

}
