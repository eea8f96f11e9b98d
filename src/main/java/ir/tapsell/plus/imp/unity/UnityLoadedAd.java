package ir.tapsell.plus.imp.unity;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;

/**
 * A placement's content that is ready to show.
 */
public class UnityLoadedAd {
    ShowAdPlacementContent placementContent;
    boolean available;

    UnityLoadedAd(ShowAdPlacementContent placementContent) {
        this.placementContent = placementContent;
        // Built only from ready content, so available starts true.
        this.available = true;
    }
}
