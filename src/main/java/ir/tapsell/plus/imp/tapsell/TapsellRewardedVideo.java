/*
 * Loads and shows Tapsell rewarded and interstitial ads. Show events and completed-reward events
 * are forwarded to the shared event listener by the ad's zone id. Reward events come through a
 * global SDK listener registered when the object is built, not through each show call.
 */
package ir.tapsell.plus.imp.tapsell;

import android.content.Context;

import ir.tapsell.plus.Logger;
import ir.tapsell.plus.imp.AdEventListener;
import ir.tapsell.plus.model.ZoneModel;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellShowOptions;
import ir.tapsell.sdk.models.SdkPlatformEnum;

public class TapsellRewardedVideo {

    private AdEventListener listener;

    public TapsellRewardedVideo(AdEventListener listener) {
        this.listener = listener;
        // The reward listener is set globally on the SDK, so rewards go to whichever instance
        // registered last. TapsellImp creates only one instance through getRewardedVideo.
        registerRewardListener();
    }

    void requestAd(Context context, String zoneId, ZoneModel zoneModel,
                          final AdCallback adCallback) {
        Logger.log(false, "TapsellRewardedVideo", "request");
        TapsellAdRequestOptions requestOptions;
        // Without a zone model, a fixed default cache option is used. Otherwise the zone's
        // configured cache option is used.
        if (zoneModel == null) {
            requestOptions = new TapsellAdRequestOptions(2);
        } else {
            requestOptions = new TapsellAdRequestOptions(zoneModel.getOptions().cache);
        }
        requestOptions.setSdkPlatform(SdkPlatformEnum.TAPSELL_PLUS);
        Tapsell.requestAd(context, zoneId, requestOptions, new TapsellAdRequestListener() {
            @Override
            public void onError(String error) {
                Logger.error("TapsellRewardedVideo", "onError " + error);
                adCallback.onError(error);
            }

            @Override
            public void onAdAvailable(TapsellAd ad) {
                Logger.log(false, "TapsellRewardedVideo", "onAdAvailable");
                adCallback.onAdLoaded(new AdHolder(ad));
            }

            @Override
            public void onNoAdAvailable() {
                Logger.error("TapsellRewardedVideo", "onNoAdAvailable");
                adCallback.onError("no ad");
            }

            @Override
            public void onNoNetwork() {
                Logger.error("TapsellRewardedVideo", "onNoNetwork");
                adCallback.onError("onNoNetwork");

            }

            // An ad that is expiring is reported as a load failure rather than delivered.
            @Override
            public void onExpiring(TapsellAd ad) {
                Logger.error("TapsellRewardedVideo", "onExpiring");
                adCallback.onError("expire");
            }
        });
    }

    public void showAd(Context context, AdHolder ad, ZoneModel zoneModel) {
        Logger.log(false, "TapsellRewardedVideo", "show");
        // A missing zone model is replaced with a default one so the show options below can always
        // be read from it.
        if (zoneModel == null) {
            zoneModel = new ZoneModel();
        }
        TapsellShowOptions options = new TapsellShowOptions();
        options.setImmersiveMode(zoneModel.getOptions().immersive);
        options.setBackDisabled(zoneModel.getOptions().backDisabled);
        options.setRotationMode(zoneModel.getOptions().rotationMode);
        options.setShowDialog(zoneModel.getOptions().showDialog);
        // The zone id is taken from the shown ad itself, which is how TapsellImp finds the
        // matching show listener.
        ad.tapsellAd.show(context, options, new TapsellAdShowListener() {
            @Override
            public void onOpened(TapsellAd tapsellAd) {
                listener.onOpened(tapsellAd.getZoneId());
            }

            @Override
            public void onClosed(TapsellAd tapsellAd) {
                listener.onClosed(tapsellAd.getZoneId());
            }
        });
    }

    public void registerRewardListener() {
        Tapsell.setRewardListener((ad, completed) -> onReward(ad, completed));
    }

    private void onReward(TapsellAd tapsellAd, boolean completed) {
        // Only fully completed views reach onRewarded. Incomplete ones are ignored.
        if (completed) {
            listener.onRewarded(tapsellAd.getZoneId());
        }
    }

}
