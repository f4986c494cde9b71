/*
 * Stand-in for the Soda API server (the app maker's server, which can't be had here), and for the
 * two YouTube Data API v3 calls the app makes. Written from the app's callers (SodaApiInterface,
 * ApiClient, the response and model classes, the screens that read them; YouTubeAPIManager and
 * YouTubeServiceManager): an HTTP server on a loopback port that serves what its data folder holds
 * and keeps what the app posts for the life of the process.
 *
 * Start: SodaServer.start(port, dataFolder), or main() with the port and the data folder as
 * arguments or as the system properties soda.server.port / soda.server.data (defaults 18471 and
 * stubs/server/data). A test reads what arrived with getReceived(endpoint) and what was kept with
 * getStored(kind).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SodaServer {

    /** One request as it arrived. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        /** The JSON body, or null when there was none. */
        public final JsonElement body;

        Received(String method, String path, Map<String, String> query, Map<String, String> headers, JsonElement body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    /** A failure, answered as non-2xx with {"success":false,"error_code","error_message"}. */
    static final class ApiError extends Exception {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** What a handler gets: the path's variable segments, the query, the headers and the body. */
    static final class Call {
        String[] segments;
        Map<String, String> query;
        Map<String, String> headers;
        JsonObject body;

        String seg(int i) {
            return segments[i];
        }

        String header(String name) {
            return headers.getOrDefault(name.toLowerCase(), "");
        }
    }

    interface Handler {
        JsonObject handle(Call call) throws ApiError;
    }

    private static final class Route {
        final String method;
        final String endpoint;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String endpoint, String regex, Handler handler) {
            this.method = method;
            this.endpoint = endpoint;
            this.pattern = Pattern.compile(regex.replace("{}", "([^/]*)"));
            this.handler = handler;
        }
    }

    private static final Map<String, String> TYPES = Map.of("html", "text/html; charset=UTF-8", "pdf", "application/pdf",
            "png", "image/png", "json", "application/json", "mp3", "audio/mpeg", "mp4", "video/mp4");

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer mHttpServer;
    private final List<Route> mRoutes = new ArrayList<>();
    private final Map<String, List<Received>> mReceived = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> mStored = new LinkedHashMap<>();
    final SodaData mData;

    private SodaServer(int port, File dataDir) throws IOException {
        // The server speaks plain HTTP on the loopback address only, whereas the YouTube Data API
        // that the youtube routes stand in for is served over HTTPS.
        mHttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String serverUrl = "http://127.0.0.1:" + mHttpServer.getAddress().getPort();
        mData = new SodaData(dataDir, serverUrl);
        SodaApi api = new SodaApi(this);
        SodaForums forums = new SodaForums(this, api);
        SodaFeeds feeds = new SodaFeeds(this, api);
        String v = "/api/{}/";
        mRoutes.add(new Route("POST", "authenticate", v + "authenticate", api::authenticate));
        mRoutes.add(new Route("POST", "generate-device-id", v + "generate-device-id", api::generateDeviceId));
        mRoutes.add(new Route("GET", "check-version", v + "check-version/{}/{}/{}/{}", api::checkVersion));
        mRoutes.add(new Route("POST", "entity-data", v + "entity-data/{}/{}/{}/{}/{}", api::entityData));
        mRoutes.add(new Route("POST", "vote", v + "modules/voting/vote/{}/{}/{}/{}", api::vote));
        mRoutes.add(new Route("POST", "change-summary", v + "modules/{}/{}/{}/{}/{}/change-summary", api::changeSummary));
        mRoutes.add(new Route("POST", "send-data", v + "send-data/{}/{}/{}/{}", api::sendData));
        mRoutes.add(new Route("POST", "dynamic-data", v + "dynamic-data/{}/{}/{}", api::dynamicData));
        mRoutes.add(new Route("POST", "register-device", v + "register-device/{}/{}", api::registerDevice));
        mRoutes.add(new Route("POST", "unregister-device", v + "unregister-device/{}/{}", api::unregisterDevice));
        mRoutes.add(new Route("GET", "push-history", v + "push-history/{}/{}/{}/{}/{}", api::pushHistory));
        mRoutes.add(new Route("POST", "issue", v + "issue", api::issue));
        mRoutes.add(new Route("POST", "log-file", v + "issue/{}/log-file", api::logFile));
        mRoutes.add(new Route("GET", "membership", v + "membership/{}/{}/{}/{}", api::membership));
        mRoutes.add(new Route("POST", "request-password-reset-ea", v + "request-password-reset-ea/{}/{}/{}", api::passwordReset));
        mRoutes.add(new Route("POST", "external-data", v + "external-data/{}/{}/{}", api::externalData));
        mRoutes.add(new Route("POST", "external-email-source", v + "external-email-source/{}/{}", api::externalEmailSource));
        mRoutes.add(new Route("POST", "campaign-actions", v + "campaign-actions/{}/{}/{}/{}", api::campaignAction));
        mRoutes.add(new Route("POST", "access-list", v + "access-list/{}/{}/{}", api::accessList));
        mRoutes.add(new Route("POST", "delete-access-list", v + "delete-access-list/{}/{}/{}", api::deleteAccessList));
        mRoutes.add(new Route("POST", "tenant-user", v + "tenant-user/{}", api::tenantUser));
        mRoutes.add(new Route("POST", "search", v + "search/{}/{}/{}/{}/{}/{}/{}", forums::search));
        mRoutes.add(new Route("POST", "get-forum-user-from-access-user", v + "get-forum-user-from-access-user/{}/{}/{}", forums::forumUser));
        mRoutes.add(new Route("POST", "get-forums", v + "get-forums/{}/{}/{}", forums::getForums));
        mRoutes.add(new Route("POST", "post-forums", v + "post-forums/{}/{}/{}", forums::postForums));
        mRoutes.add(new Route("POST", "report-forums", v + "report-forums/{}/{}/{}", forums::reportForums));
        mRoutes.add(new Route("POST", "delete-forums", v + "delete-forums/{}/{}/{}", forums::deleteForums));
        mRoutes.add(new Route("POST", "curbside-services/settings", v + "curbside-services/settings/{}/{}/{}/", feeds::curbsideSettings));
        mRoutes.add(new Route("POST", "curbside-services/schedule", v + "curbside-services/schedule/{}/{}/{}/", feeds::curbsideSchedule));
        mRoutes.add(new Route("POST", "payments/products", v + "payments/{}/{}/products", api::paymentsProducts));
        mRoutes.add(new Route("POST", "payments/transactions", v + "payments/{}/{}/transactions", api::paymentsCreate));
        mRoutes.add(new Route("POST", "payments/transactions/update", v + "payments/{}/{}/transactions/{}", api::paymentsUpdate));
        mRoutes.add(new Route("GET", "youtube/playlists", "/youtube/v3/playlists", feeds::youTubePlaylists));
        mRoutes.add(new Route("GET", "youtube/playlistItems", "/youtube/v3/playlistItems", feeds::youTubePlaylistItems));
        mHttpServer.createContext("/", this::serve);
        mHttpServer.start();
    }

    public static SodaServer start(int port, File dataDir) throws IOException {
        return new SodaServer(port, dataDir);
    }

    public void stop() {
        mHttpServer.stop(0);
    }

    public int getPort() {
        return mHttpServer.getAddress().getPort();
    }

    /** The requests that reached an endpoint (the names of the route table above), oldest first. */
    public synchronized List<Received> getReceived(String endpoint) {
        return new ArrayList<>(mReceived.getOrDefault(endpoint, Collections.emptyList()));
    }

    /** What the server kept, by kind (the kinds are listed in stubs/server/README.md). */
    public synchronized List<JsonObject> getStored(String kind) {
        return new ArrayList<>(mStored.getOrDefault(kind, Collections.emptyList()));
    }

    void store(String kind, JsonObject item) {
        mStored.computeIfAbsent(kind, k -> new ArrayList<>()).add(item);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("soda.server.port", "18471"));
        File data = new File(args.length > 1 ? args[1] : System.getProperty("soda.server.data", "stubs/server/data"));
        SodaServer server = start(port, data);
        System.out.println("Soda server on http://127.0.0.1:" + server.getPort() + "/ with data " + data.getAbsolutePath());
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            if (rawPath.startsWith("/static/")) {
                mReceived.computeIfAbsent("static", k -> new ArrayList<>()).add(new Received(
                        exchange.getRequestMethod(), rawPath, Collections.emptyMap(), Collections.emptyMap(), null));
                serveFile(exchange, rawPath.substring("/static/".length()));
                return;
            }
            Call call = new Call();
            call.query = parseQuery(exchange.getRequestURI().getRawQuery());
            call.headers = new LinkedHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement body = null;
            int status;
            JsonObject answer;
            try {
                body = text.isBlank() ? null : JsonParser.parseString(text);
                call.body = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                Route route = route(rawPath, call);
                mReceived.computeIfAbsent(route.endpoint, k -> new ArrayList<>()).add(new Received(
                        exchange.getRequestMethod(), rawPath, call.query, call.headers, body));
                if (!route.method.equals(exchange.getRequestMethod())) {
                    throw new ApiError(405, "METHOD_NOT_ALLOWED", "Use " + route.method + " for this endpoint.");
                }
                String apiKey = SodaData.str(mData.mEntity, "api_key");
                if (rawPath.startsWith("/api/") && !apiKey.isEmpty() && !apiKey.equals(call.header("X-APIKey"))) {
                    throw new ApiError(401, "INVALID_API_KEY", "The API key is missing or not valid.");
                }
                answer = route.handler.handle(call);
                status = 200;
            } catch (JsonSyntaxException e) {
                throw new ApiError(400, "INVALID_JSON", "The request body is not valid JSON.");
            }
            if (rawPath.startsWith("/api/")) {
                JsonObject ok = new JsonObject();
                ok.addProperty("success", true);
                answer.entrySet().forEach(e -> ok.add(e.getKey(), e.getValue()));
                answer = ok;
            }
            send(exchange, status, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            if (exchange.getRequestURI().getRawPath().startsWith("/youtube/")) {
                // The Google API error shape, which the YouTube client turns into an IOException.
                JsonObject reason = new JsonObject();
                // Each entry of errors carries only reason and message here, while Google's API
                // errors also give a domain in each entry.
                reason.addProperty("reason", e.code);
                reason.addProperty("message", e.getMessage());
                JsonObject inner = new JsonObject();
                inner.addProperty("code", e.status);
                inner.addProperty("message", e.getMessage());
                inner.add("errors", GSON.toJsonTree(Collections.singletonList(reason)));
                error.add("error", inner);
            } else {
                error.addProperty("success", false);
                error.addProperty("error_code", e.code);
                error.addProperty("error_message", e.getMessage());
            }
            send(exchange, e.status, "application/json; charset=UTF-8", GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", ("Server error: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Route route(String rawPath, Call call) throws ApiError {
        for (Route route : mRoutes) {
            Matcher m = route.pattern.matcher(rawPath);
            if (m.matches()) {
                // The first group is the API version, which every version of the path shares.
                int first = rawPath.startsWith("/api/") ? 2 : 1;
                call.segments = new String[m.groupCount() - first + 1];
                for (int i = first; i <= m.groupCount(); i++) {
                    call.segments[i - first] = URLDecoder.decode(m.group(i), StandardCharsets.UTF_8);
                }
                return route;
            }
        }
        throw new ApiError(404, "NOT_FOUND", "No endpoint at " + rawPath);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** Files of the data folder's static/ folder: the pages, documents and images the data links to. */
    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File dir = new File(mData.mDir, "static");
        File file = new File(dir, URLDecoder.decode(name, StandardCharsets.UTF_8));
        if (!file.isFile() || !file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            send(exchange, 404, "text/html", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = TYPES.getOrDefault(file.getName().replaceAll(".*\\.", ""), "application/octet-stream");
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
