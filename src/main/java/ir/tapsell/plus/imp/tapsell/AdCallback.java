/*
 * Result of one Tapsell load: the AdHolder, or an error text.
 */
package ir.tapsell.plus.imp.tapsell;

interface AdCallback {
    void onAdLoaded(AdHolder holder);

    void onError(String error);
}
