package ir.tapsell.plus;

import java.util.HashMap;
import java.util.Map;

import ir.tapsell.plus.model.AdNetworkListModel;

/**
 * Process-wide settings: the ad network ids the adapters start their SDKs with, privacy flags, and
 * the app's keys for the mediation server.
 */
public class SdkConfig {

    private static SdkConfig instance;

    /**
     * Every id is null until the server's ad network list replaces this object.
     */
    public AdNetworkListModel adNetworkIds = new AdNetworkListModel();
    public boolean nonPersonalizedAds = false;
    public boolean gdprRequired = false;
    public Map<String, String> clientParams = new HashMap<>();
    /**
     * Null sends requests to the real hosts; set, every request goes to this server instead.
     */
    public String serverUrl;
    /**
     * Null until set. Callers set both keys before the first server request.
     */
    private String adNetworkListKey;
    private String waterfallKey;

    /**
     * Created on first use. Every part of the library reads this one object.
     */
    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public String getAdNetworkListKey() {
        return adNetworkListKey;
    }

    public void setAdNetworkListKey(String adNetworkListKey) {
        this.adNetworkListKey = adNetworkListKey;
    }

    public String getWaterfallKey() {
        return waterfallKey;
    }

    public void setWaterfallKey(String waterfallKey) {
        this.waterfallKey = waterfallKey;
    }
}
