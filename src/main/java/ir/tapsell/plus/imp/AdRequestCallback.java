package ir.tapsell.plus.imp;

import ir.tapsell.plus.model.AdNetworkEnum;

/**
 * The caller's listener for one AppLovin ad request.
 */
public interface AdRequestCallback {
    /**
     * Carries only the network, with no zone or response id.
     */
    void onSuccess(AdNetworkEnum adNetwork);

    void onError(String error);
}
