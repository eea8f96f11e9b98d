/*
 * Result of one AppLovin load: the LoadedAd, or an error text.
 */
package ir.tapsell.plus.imp.applovin;

interface AdLoadListener {
    void onLoaded(LoadedAd loadedAd);

    void onFailed(String error);
}
