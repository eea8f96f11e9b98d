// Stand-in for the AdColony SDK: outcome of a shown rewarded ad.
package com.adcolony.sdk;

public class AdColonyReward {
    private final boolean success;
    private final String zoneId;

    AdColonyReward(boolean success, String zoneId) {
        this.success = success;
        this.zoneId = zoneId;
    }

    public boolean success() {
        return success;
    }

    public String getZoneID() {
        return zoneId;
    }
}
