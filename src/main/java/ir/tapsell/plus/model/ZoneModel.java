package ir.tapsell.plus.model;

/**
 * One step of a waterfall: the ad network to ask and the options for its ads.
 */
public class ZoneModel {

    private AdNetworkEnum name;
    /**
     * Gson builds the object through its no-argument constructor, so these defaults hold wherever
     * the answer leaves a field out.
     */
    private Options options = new Options();

    public AdNetworkEnum getName() {
        return name;
    }

    public Options getOptions() {
        return options;
    }

    public static class Options {
        /**
         * Stays 2 when the server gives no value.
         */
        public int cache = 2;
        public boolean immersive;
        public boolean backDisabled;
        public int rotationMode;
        public boolean showDialog;
    }
}
