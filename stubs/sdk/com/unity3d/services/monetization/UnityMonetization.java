// Stand-in for the Unity Ads SDK: initialisation, readiness and placement content by placement id.
package com.unity3d.services.monetization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityMonetization {

    /** When false, no placement is ever ready. */
    public static boolean fill = true;
    /** When false, a shown ad finishes SKIPPED instead of COMPLETED. */
    public static boolean complete = true;
    /** Set by the posted initialisation. */
    private static boolean initialized;

    public enum PlacementContentState {
    }

    public static void initialize(Context context, String gameId, IUnityMonetizationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> initialized = true);
    }

    /**
     * placementId is ignored here; the real SDK answers per placement.
     */
    public static boolean isReady(String placementId) {
        return initialized && fill;
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return new ShowAdPlacementContent(placementId);
    }
}
