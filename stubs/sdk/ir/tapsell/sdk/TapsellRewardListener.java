// Stand-in for the Tapsell SDK: listener told when a shown ad finishes, and whether it was completed.
package ir.tapsell.sdk;

public interface TapsellRewardListener {
    void onAdShowFinished(TapsellAd ad, boolean completed);
}
