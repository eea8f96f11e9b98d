/*
 * Result of one Unity request: the ready placement content, or a failure message.
 */
package ir.tapsell.plus.imp.unity;

interface UnityAdRequestCallback {
    void onResponse(UnityLoadedAd loadedAd);

    void onFailure(String errorMessage);
}
