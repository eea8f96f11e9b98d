package ir.tapsell.plus.imp;

/**
 * Show events of an adapter's ads, by zone (or placement) id.
 */
public interface AdEventListener {
    /**
     * Every event names its zone, so one listener can serve several zones.
     */
    void onOpened(String zoneId);

    void onClosed(String zoneId);

    void onRewarded(String zoneId);

    void onError(String zoneId, String error);
}
