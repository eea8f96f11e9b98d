package ir.tapsell.plus.imp.unity;

/**
 * Loads and shows one ad type of the Unity network.
 */
public interface UnityRewardedAdHandler {
    /**
     * Each handler serves one Unity ad type, both loading it and showing it.
     */
    void requestAd(UnityAdRequest request);

    void show(UnityAdShow show);
}
