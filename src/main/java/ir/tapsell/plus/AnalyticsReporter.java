/*
 * Each public method tags a zone and network with a fixed event name (request, response, error or
 * show) and passes it to send. Only reportError carries an error text; the others send null.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.ReportModel;
import ir.tapsell.plus.network.ErrorReporter;

/**
 * Sends one report to the server for each request, response, error and show of an ad.
 */
public class AnalyticsReporter {

    private static final String REPORT_URL = "https://api.adnetwork.example/v2/report";
    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static AnalyticsReporter instance;

    public static AnalyticsReporter getInstance() {
        if (instance == null) {
            instance = new AnalyticsReporter();
        }
        return instance;
    }

    public void reportRequest(String zoneId, AdNetworkEnum adNetwork) {
        send(zoneId, adNetwork, "request", null);
    }

    public void reportResponse(String zoneId, AdNetworkEnum adNetwork) {
        send(zoneId, adNetwork, "response", null);
    }

    public void reportError(String zoneId, AdNetworkEnum adNetwork, String error) {
        send(zoneId, adNetwork, "error", error);
    }

    public void reportShow(String zoneId, AdNetworkEnum adNetwork) {
        send(zoneId, adNetwork, "show", null);
    }

    /**
     * Stamps the event with the current wall-clock time in milliseconds and posts it to the fixed
     * report address through ErrorReporter.sendReport.
     */
    private void send(String zoneId, AdNetworkEnum adNetwork, String event, String error) {
        ErrorReporter.sendReport(REPORT_URL, new ReportModel(zoneId, adNetwork, event, error, System.currentTimeMillis()));
    }
}
