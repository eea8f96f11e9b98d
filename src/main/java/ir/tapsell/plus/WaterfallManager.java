/*
 * One process-wide map from zone id to its fetched waterfall, created on the first getInstance
 * call.
 */
package ir.tapsell.plus;

import java.util.HashMap;

import ir.tapsell.plus.model.WaterfallModel;

/**
 * Keeps the waterfall fetched for each zone.
 */
public class WaterfallManager {

    private static WaterfallManager instance;
    private HashMap<String, WaterfallModel> waterfalls = new HashMap<>();

    public static WaterfallManager getInstance() {
        if (instance == null) {
            instance = new WaterfallManager();
        }
        return instance;
    }

    /**
     * A later call for the same zone replaces the earlier waterfall.
     */
    public void setWaterfall(String zoneId, WaterfallModel waterfallModel) {
        waterfalls.put(zoneId, waterfallModel);
    }

    /**
     * Null when no waterfall was set for the zone.
     */
    public WaterfallModel findWaterfall(String zoneId) {
        return waterfalls.get(zoneId);
    }
}
