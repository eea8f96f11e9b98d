package ir.tapsell.plus;

/**
 * The app's listener for the show of one ad.
 */
public interface AdShowListener {
    /**
     * The example requests its next ad from onClosed and ends its run on onError.
     */
    void onOpened();

    void onClosed();

    void onRewarded();

    void onError(String message);
}
