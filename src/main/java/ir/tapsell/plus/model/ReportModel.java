/*
 * One analytics event as AnalyticsReporter posts it: the zone, the network, the event name, an
 * error text for error events only, and the time in milliseconds.
 */
package ir.tapsell.plus.model;

/**
 * One analytics event of an ad request or show.
 */
public class ReportModel {
    public String zoneId;
    public AdNetworkEnum adNetwork;
    public String event;
    public String error;
    public long time;

    public ReportModel(String zoneId, AdNetworkEnum adNetwork, String event, String error, long time) {
        this.zoneId = zoneId;
        this.adNetwork = adNetwork;
        this.event = event;
        this.error = error;
        this.time = time;
    }
}
