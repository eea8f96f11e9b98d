/*
 * Result of one Audience Network load: the FacebookAd, or an error text.
 */
package ir.tapsell.plus.imp.facebook;

interface FacebookAdLoadCallback {
    void onLoaded(FacebookAd ad);

    void onError(String error);
}
