package ir.tapsell.plus.imp;

import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * The caller's listener for one ad request.
 */
public interface AdLoadListener {
    void onAdReady(AdNetworkEnum adNetwork);

    /**
     * The example takes onResponse as "loaded" and onAdReady as "placed".
     */
    void onResponse(AdNetworkEnum adNetwork, String zoneId, String responseId);

    void onError(String error);
}
