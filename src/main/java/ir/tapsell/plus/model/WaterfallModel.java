package ir.tapsell.plus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A zone's waterfall: the networks in the order they are asked, and how long (ms) a later network's
 * banner waits for the first one.
 */
public class WaterfallModel {

    /**
     * Empty when the answer lists no steps. The server's order is the order the networks are asked
     * in.
     */
    private List<ZoneModel> waterfall = new ArrayList<>();
    /**
     * In milliseconds, and 0 when the server leaves it out.
     */
    private long primaryGapTime;

    public List<ZoneModel> getWaterfall() {
        return waterfall;
    }

    public long getPrimaryGapTime() {
        return primaryGapTime;
    }
}
