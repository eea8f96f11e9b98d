package ir.tapsell.plus.model;

/**
 * The app's id on each ad network, as the server's ad network list returns them.
 */
public class AdNetworkListModel {
    public String tapsellId;
    public String adMobId;
    public String appLovinId;
    public String unityAdId;
    public String facebookId;
    public String chartBoostId;
    /**
     * Sent alongside chartBoostId. Any field the server leaves out stays null.
     */
    public String chartBoostSig;
    public String vungleId;
    public String adColonyId;
}
