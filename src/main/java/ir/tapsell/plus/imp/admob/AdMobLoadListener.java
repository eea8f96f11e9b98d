/*
 * Result of one AdMob load: the wrapped ad, or an error text.
 */
package ir.tapsell.plus.imp.admob;

interface AdMobLoadListener {
    void onLoaded(AdMobAd ad);

    void onError(String error);
}
