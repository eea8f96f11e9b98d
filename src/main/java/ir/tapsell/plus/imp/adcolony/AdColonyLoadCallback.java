/*
 * Result of one AdColony load: the filled ad, or an error text.
 */
package ir.tapsell.plus.imp.adcolony;

interface AdColonyLoadCallback {
    void onLoaded(AdColonyAd ad);

    void onFailed(String error);
}
