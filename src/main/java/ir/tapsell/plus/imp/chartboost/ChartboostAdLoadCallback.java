/*
 * Result of one Chartboost cache: the ChartboostAd, or an error text.
 */
package ir.tapsell.plus.imp.chartboost;

interface ChartboostAdLoadCallback {
    void onLoaded(ChartboostAd ad);

    void onError(String error);
}
