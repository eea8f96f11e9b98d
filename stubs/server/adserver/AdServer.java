// Stand-in for the mediation and report servers: a small HTTP server on loopback that serves the
// calls of WebServiceApi from data.json and keeps the bodies it is sent.
package adserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each request is answered from data.json. /v1/ad-networks finds the app by its appPackage query
 * value and returns its ids only when the X-App-Key header equals its key, giving 404 for an
 * unknown app and 401 for a wrong key. /v1/waterfall returns the zone entry for zoneId, or 404.
 * The three report addresses log and store the body and answer 200 with no body.
 * /v2/location/european reports whether countryCode is listed in europeanCountries. Query pairs
 * with no name before '=' are dropped, and a repeated name keeps its last value.
 */
public class AdServer {

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final String countryCode;
    private final HttpServer server;

    /** Bodies received, in order, at the report, error-log and crash (Sentry store) addresses. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    public final List<String> errorLogs = new CopyOnWriteArrayList<>();
    public final List<String> crashReports = new CopyOnWriteArrayList<>();

    /**
     * Starts on 127.0.0.1 at a free port; countryCode is where the client is taken to be.
     */
    public AdServer(String countryCode) throws IOException {
        this.countryCode = countryCode;
        data = gson.fromJson(new InputStreamReader(AdServer.class.getResourceAsStream("data.json"),
                StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.equals("/v1/ad-networks")) {
            JsonObject app = findApp(query.get("appPackage"));
            if (app == null) {
                answer(exchange, 404, error("unknown app package"));
            } else if (!app.get("key").getAsString().equals(exchange.getRequestHeaders().getFirst("X-App-Key"))) {
                answer(exchange, 401, error("invalid app key"));
            } else {
                answer(exchange, 200, app.get("ids"));
            }
        } else if (path.equals("/v1/waterfall")) {
            String zoneId = query.get("zoneId");
            JsonObject app = findApp(query.get("appPackage"));
            JsonElement zone = app == null ? null : app.getAsJsonObject("zones").get(zoneId);
            answer(exchange, zone == null ? 404 : 200, zone == null ? error("unknown zone " + zoneId) : zone);
        } else if (path.equals("/v2/report")) {
            keep(exchange, "report", reports, body);
        } else if (path.equals("/v2/sdk-error-log")) {
            keep(exchange, "error log", errorLogs, body);
        } else if (path.equals("/api/4/store/")) {
            keep(exchange, "crash report", crashReports, body);
        } else if (path.equals("/v2/location/european")) {
            JsonObject location = new JsonObject();
            location.addProperty("isEuropean", isEuropean());
            answer(exchange, 200, location);
        } else {
            answer(exchange, 404, error("no such address " + path));
        }
    }

    private void keep(HttpExchange exchange, String what, List<String> bodies, String body) throws IOException {
        System.out.println("ad server: " + what + " " + body);
        bodies.add(body);
        answer(exchange, 200, null);
    }

    private boolean isEuropean() {
        for (JsonElement country : data.getAsJsonArray("europeanCountries")) {
            if (country.getAsString().equals(countryCode)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject findApp(String appPackage) {
        JsonArray apps = data.getAsJsonArray("apps");
        for (JsonElement app : apps) {
            if (app.getAsJsonObject().get("package").getAsString().equals(appPackage)) {
                return app.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error;
    }

    private void answer(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
