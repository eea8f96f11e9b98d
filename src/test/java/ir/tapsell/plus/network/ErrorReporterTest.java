/*
 * Tests the network calls of ErrorReporter against a local AdServer created before each test.
 * SdkConfig is pointed at that server with "game-key" as both keys, and serverUrl is cleared
 * afterwards. Calls that answer through an ApiCallback are waited on with Result, which turns the
 * first callback into "success", "error" or "network failure" and keeps the body or error model.
 * Reports sent without a callback are checked by polling the server's lists of received bodies and
 * parsing them as JSON. Several tests pass the served data on to SdkConfig, WaterfallManager or
 * FacebookAdapter to check that it is used there.
 */
package ir.tapsell.plus.network;

import static ir.tapsell.plus.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import adserver.AdServer;
import ir.tapsell.plus.AdRequest2;
import ir.tapsell.plus.Recorder;
import ir.tapsell.plus.SdkConfig;
import ir.tapsell.plus.WaterfallManager;
import ir.tapsell.plus.imp.facebook.FacebookAdapter;
import ir.tapsell.plus.imp.tapsell.TapsellImp;
import ir.tapsell.plus.model.AdNetworkEnum;
import ir.tapsell.plus.model.AdNetworkListModel;
import ir.tapsell.plus.model.AdTypeEnum;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.LocationEuropean;
import ir.tapsell.plus.model.WaterfallModel;
import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class ErrorReporterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AdServer server;

    /** Waits for one answer of the server and keeps it. */
    private static class Result<T> extends ApiCallback<T, DefaultErrorModel> {
        /**
         * The future is completed by whichever callback runs first. complete() ignores later
         * calls, so only the first answer's label counts.
         */
        final CompletableFuture<String> outcome = new CompletableFuture<>();
        T body;
        DefaultErrorModel error;

        @Override
        public void onSuccess(Call<T> call, T response) {
            // body is stored before complete(). A thread that returns from await() therefore sees
            // it, since completing a future happens-before get() returning.
            body = response;
            outcome.complete("success");
        }

        @Override
        public void onError(Call<T> call, DefaultErrorModel error) {
            this.error = error;
            outcome.complete("error");
        }

        @Override
        public void onNetworkFailure(Call<T> call, Throwable t) {
            // A network failure stores neither body nor error, so both stay null.
            outcome.complete("network failure");
        }

        /**
         * If no callback runs within 10 seconds, get() throws TimeoutException and the test fails
         * rather than hanging.
         */
        String await() throws Exception {
            return outcome.get(10, TimeUnit.SECONDS);
        }
    }

    @Before
    public void startServer() throws Exception {
        // The constructor argument is the country the server reports for the client.
        // europeanLocationFollowsTheClientsCountry shows "DE" answered as European and "IR" as
        // not.
        server = new AdServer("DE");
        SdkConfig.getInstance().serverUrl = server.url();
        SdkConfig.getInstance().setAdNetworkListKey("game-key");
        SdkConfig.getInstance().setWaterfallKey("game-key");
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the URL keeps a later test from reaching this stopped server through the shared
        // SdkConfig singleton.
        SdkConfig.getInstance().serverUrl = null;
    }

    /**
     * Polls every 100 ms, at most 100 times (about 10 seconds), until the list holds count bodies.
     * It then parses whatever is there, so a short list is returned rather than an exception. For
     * example, with count 1 and a body arriving after 250 ms, the loop sleeps three times and
     * returns one object.
     */
    private static List<JsonObject> awaitBodies(List<String> bodies, int count) throws InterruptedException {
        for (int i = 0; i < 100 && bodies.size() < count; i++) {
            Thread.sleep(100);
        }
        return bodies.stream().map(body -> new Gson().fromJson(body, JsonObject.class)).collect(Collectors.toList());
    }

    @Test
    public void adNetworkListStartsAdaptersWithTheServedIds() throws Exception {
        Result<AdNetworkListModel> result = new Result<>();
        ErrorReporter.getAdNetworkList("com.example.game", result);
        assertEquals("success", result.await());
        // The served list has to be stored before initializeSdk, which reads the Facebook id from
        // SdkConfig. That id is where "facebook-game" comes from.
        SdkConfig.getInstance().adNetworkIds = result.body;
        FacebookAdapter.initializeSdk(app, false);
        assertEquals("facebook-game", FacebookSdk.initializedAppId);

        // After the key changes, the server answers with an error body. This arrives through
        // onError with its message, not as a network failure.
        SdkConfig.getInstance().setAdNetworkListKey("other-key");
        Result<AdNetworkListModel> refused = new Result<>();
        ErrorReporter.getAdNetworkList("com.example.game", refused);
        assertEquals("error", refused.await());
        assertEquals("invalid app key", refused.error.message);
    }

    @Test
    public void waterfallIsKeptAndFoundByZone() throws Exception {
        Result<WaterfallModel> result = new Result<>();
        ErrorReporter.getWaterfall("banner-zone", "com.example.game", result);
        assertEquals("success", result.await());
        // The waterfall is stored and then looked up under the same zone id. The first network and
        // the 2000 gap time come from what the server served.
        WaterfallManager.getInstance().setWaterfall("banner-zone", result.body);
        WaterfallModel found = WaterfallManager.getInstance().findWaterfall("banner-zone");
        assertEquals(AdNetworkEnum.AD_MOB, found.getWaterfall().get(0).getName());
        assertEquals(2000, found.getPrimaryGapTime());

        Result<WaterfallModel> unknown = new Result<>();
        ErrorReporter.getWaterfall("no-such-zone", "com.example.game", unknown);
        assertEquals("error", unknown.await());
        // For an unknown zone, the error message carries the zone id that was asked for.
        assertEquals("unknown zone no-such-zone", unknown.error.message);
    }

    @Test
    public void adapterLoadSendsRequestAndResponseReports() throws Exception {
        AdRequest2 request = new AdRequest2();
        request.zoneId = "analytics-zone";
        request.adType = AdTypeEnum.REWARDED_VIDEO;
        // TapsellImp sends its analytics reports to the same server, which collects them in
        // server.reports.
        TapsellImp.getInstance(app).requestAd(app, request, new Recorder());
        idle();

        // awaitBodies waits for two reports in total, not two for this zone. The filter then keeps
        // only this zone's reports, peek checks that each one is tagged TAPSELL, and the order
        // must be request then response.
        List<String> events = awaitBodies(server.reports, 2).stream()
                .filter(report -> report.get("zoneId").getAsString().equals("analytics-zone"))
                .peek(report -> assertEquals("TAPSELL", report.get("adNetwork").getAsString()))
                .map(report -> report.get("event").getAsString()).collect(Collectors.toList());
        assertEquals(List.of("request", "response"), events);
    }

    @Test
    public void crashReportCarriesTheThrowable() throws Exception {
        ErrorReporter.sendCrashReport(app, new IllegalStateException("boom"));
        // The crash body holds the throwable under exception.values[0], with the class name as
        // type and the message as value.
        JsonObject exception = awaitBodies(server.crashReports, 1).get(0)
                .getAsJsonObject("exception").getAsJsonArray("values").get(0).getAsJsonObject();
        assertEquals("java.lang.IllegalStateException", exception.get("type").getAsString());
        assertEquals("boom", exception.get("value").getAsString());
    }

    @Test
    public void europeanLocationFollowsTheClientsCountry() throws Exception {
        Result<LocationEuropean> inEurope = new Result<>();
        ErrorReporter.getEuropeanLocation(inEurope);
        inEurope.await();
        assertTrue(inEurope.body.isEuropean);

        // The second server has a URL of its own, so serverUrl must be set again. @After then
        // stops this one.
        server.stop();
        server = new AdServer("IR");
        SdkConfig.getInstance().serverUrl = server.url();
        Result<LocationEuropean> outside = new Result<>();
        ErrorReporter.getEuropeanLocation(outside);
        outside.await();
        assertFalse(outside.body.isEuropean);
    }

    @Test
    public void errorReportWorksWithoutContext() throws Exception {
        // A null context is accepted. The log body still carries the message as error and the
        // given point.
        ErrorReporter.sendErrorReport(null, "show failed", "PLUS_SHOW_ERROR");
        JsonObject log = awaitBodies(server.errorLogs, 1).get(0);
        assertEquals("show failed", log.get("error").getAsString());
        assertEquals("PLUS_SHOW_ERROR", log.get("point").getAsString());
    }

    @Test
    public void stoppedServerGivesNetworkFailure() throws Exception {
        // With the server stopped before the call, the connection fails. The callback gets
        // onNetworkFailure rather than onError.
        server.stop();
        Result<AdNetworkListModel> result = new Result<>();
        ErrorReporter.getAdNetworkList("com.example.game", result);
        assertEquals("network failure", result.await());
    }
}
