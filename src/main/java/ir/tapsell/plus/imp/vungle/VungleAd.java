package ir.tapsell.plus.imp.vungle;

/**
 * An ad loaded for a Vungle placement.
 */
public class VungleAd {
    String placementId;
    boolean available;

    /**
     * Built only once the placement has loaded, so available starts true.
     */
    VungleAd(String placementId) {
        this.placementId = placementId;
        this.available = true;
    }
}
