/*
 * Result of one Vungle load: the VungleAd, or an error text.
 */
package ir.tapsell.plus.imp.vungle;

interface VungleAdCallback {
    void onLoaded(VungleAd ad);

    void onFailed(String error);
}
