// Stand-in for the Crackle SDK's config, stats and fail-log servers (app/bidding), and for the
// Firebase Remote Config backend the SDK's Firebase app fetches from. It answers getServerConfig
// and the ConfigApi fetch with a config envelope of the shape the SDK splits (the SDK's config key
// stays hidden, so its decryption fails and it takes its failure path), keeps what
// saveSDKAdUnitData and saveAdFailLog send, and serves Remote Config templates set by a run. It also
// hosts the in-house SSP's creatives (an in-house ad's creative URL): an image and an HTML page.
package configserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * start() answers the base URL, e.g. http://127.0.0.1:41234, and useAsSdkServers() points the
 * SDK's settings at it:
 * <ul>
 * <li>crackle.serverConfigUrl = base/user-module/getServerConfig/ (POST .../true or .../false)</li>
 * <li>crackle.configApiUrl = base/user-module/v2/getSDKConfig (GET ?a=package&amp;b=country&amp;c=version)</li>
 * <li>crackle.saveAdUnitDataUrl = base/user-module/v2/saveSDKAdUnitData (POST {"a": [...], "b": [...]}):
 * a request holding a row whose ad unit id (h) contains "fail" is refused with 500 and not kept</li>
 * <li>crackle.failLogUrl = base/logger/v1/saveAdFailLog (POST a JSON array of fail logs)</li>
 * <li>firebase.remoteconfig.url = base/remoteconfig (GET .../projectId: {"entries": {...}})</li>
 * <li>base/inhouse/NAME.png and base/inhouse/NAME.html (GET): an in-house creative, an image or an
 * HTML page; a NAME holding "fail" gets 404</li>
 * </ul>
 */
public final class CrackleConfigServer {
    private final SecureRandom random = new SecureRandom();
    private final List<String> serverConfigRequests = new CopyOnWriteArrayList<>();
    private final List<String> configApiRequests = new CopyOnWriteArrayList<>();
    private final List<JsonObject> adUnitData = new CopyOnWriteArrayList<>();
    private final List<JsonObject> failLogs = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> remoteConfigs = new ConcurrentHashMap<>();
    private final List<String> creativeRequests = new CopyOnWriteArrayList<>();
    /** A 1x1 PNG. */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private HttpServer server;
    private String baseUrl;

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Sets the SDK's server settings (system properties) to this server. */
    public void useAsSdkServers() {
        System.setProperty("crackle.serverConfigUrl", baseUrl + "/user-module/getServerConfig/");
        System.setProperty("crackle.configApiUrl", baseUrl + "/user-module/v2/getSDKConfig");
        System.setProperty("crackle.saveAdUnitDataUrl", baseUrl + "/user-module/v2/saveSDKAdUnitData");
        System.setProperty("crackle.failLogUrl", baseUrl + "/logger/v1/saveAdFailLog");
        System.setProperty("firebase.remoteconfig.url", baseUrl + "/remoteconfig");
    }

    /** The Remote Config template a fetch for this Firebase project gets. */
    public void setRemoteConfig(String projectId, Map<String, String> entries) {
        remoteConfigs.put(projectId, new ConcurrentHashMap<>(entries));
    }

    /** The getServerConfig request bodies taken, in order ("true"/"false" path first, then a tab). */
    public List<String> serverConfigRequests() {
        return serverConfigRequests;
    }

    /** The ConfigApi fetches taken: their query strings. */
    public List<String> configApiRequests() {
        return configApiRequests;
    }

    /** The saveSDKAdUnitData bodies kept: {"a": ad unit rows, "b": network rows}. */
    public List<JsonObject> adUnitData() {
        return adUnitData;
    }

    /** The fail logs kept, one JSON object each. */
    public List<JsonObject> failLogs() {
        return failLogs;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String body = read(exchange.getRequestBody());
        try {
            if (path.startsWith("/user-module/getServerConfig/") && method.equals("POST")) {
                serverConfigRequests.add(path.substring(path.lastIndexOf('/') + 1) + "\t" + body);
                answer(exchange, 200, configEnvelope());
            } else if (path.equals("/user-module/v2/getSDKConfig") && method.equals("GET")) {
                String query = exchange.getRequestURI().getRawQuery();
                configApiRequests.add(query == null ? "" : query);
                answer(exchange, 200, configEnvelope());
            } else if (path.equals("/user-module/v2/saveSDKAdUnitData") && method.equals("POST")) {
                JsonObject request = new JsonParser().parse(body).getAsJsonObject();
                if (hasFailingRow(request, "a") || hasFailingRow(request, "b")) {
                    answer(exchange, 500, "{\"status\":false,\"message\":\"ad unit refused\"}");
                    return;
                }
                adUnitData.add(request);
                answer(exchange, 200, "{\"status\":true}");
            } else if (path.equals("/logger/v1/saveAdFailLog") && method.equals("POST")) {
                for (JsonElement log : new JsonParser().parse(body).getAsJsonArray()) {
                    failLogs.add(log.getAsJsonObject());
                }
                answer(exchange, 200, "{\"status\":true}");
            } else if (path.startsWith("/remoteconfig/") && method.equals("GET")) {
                Map<String, String> entries = remoteConfigs.get(path.substring("/remoteconfig/".length()));
                if (entries == null) {
                    answer(exchange, 404, "{\"error\":\"no template for this project\"}");
                    return;
                }
                JsonObject template = new JsonObject();
                JsonObject values = new JsonObject();
                entries.forEach(values::addProperty);
                template.add("entries", values);
                answer(exchange, 200, template.toString());
            } else if (path.startsWith("/inhouse/") && method.equals("GET") && !path.contains("fail")) {
                creativeRequests.add(path);
                boolean image = path.endsWith(".png");
                byte[] bytes = image ? Base64.getDecoder().decode(PNG) : creativeHtml(path).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : "text/html");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } else {
                answer(exchange, 404, "{\"error\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            answer(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }

    /** The in-house creatives served, by path. */
    public List<String> creativeRequests() {
        return creativeRequests;
    }

    /** A full-screen HTML creative with a link to a landing page on this server. */
    private String creativeHtml(String path) {
        String name = path.substring("/inhouse/".length(), path.lastIndexOf('.'));
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>html, body { margin: 0; padding: 0; height: 100%; font-family: sans-serif; }"
                + " .creative { width: 100%; height: 100%; background: #6a1b9a; color: #ffffff; display: flex;"
                + " flex-direction: column; align-items: center; justify-content: center; }"
                + " .cta { margin-top: 24px; padding: 12px 24px; background: #ffffff; color: #6a1b9a; }</style></head>"
                + "<body><div class=\"creative\" id=\"crackle-inhouse-" + name + "\"><h1>In-house ad " + name + "</h1>"
                + "<p>A creative of the in-house SSP, served by the config server stand-in.</p>"
                + "<a class=\"cta\" href=\"" + baseUrl + "/inhouse/" + name + "-landing.html\">Open</a></div></body></html>";
    }

    private static boolean hasFailingRow(JsonObject request, String listKey) {
        JsonArray rows = request.has(listKey) ? request.getAsJsonArray(listKey) : new JsonArray();
        for (JsonElement row : rows) {
            JsonElement adUnitId = row.getAsJsonObject().get("h");
            if (adUnitId != null && adUnitId.getAsString().contains("fail")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The shape the SDK splits (AdUtils.splitAdRequestKey): 19 characters, the 16-character Base64
     * IV (12 bytes), then Base64 ciphertext and 16-byte GCM tag. The bytes are random: this stand-in
     * holds no config key, so it cannot seal a real config, and the SDK's decryption fails either way.
     */
    private String configEnvelope() {
        Base64.Encoder base64 = Base64.getEncoder();
        byte[] prefix = new byte[15];
        byte[] iv = new byte[12];
        byte[] sealed = new byte[48];
        random.nextBytes(prefix);
        random.nextBytes(iv);
        random.nextBytes(sealed);
        return base64.encodeToString(prefix).substring(0, 19) + base64.encodeToString(iv) + base64.encodeToString(sealed);
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server until the process is ended, printing its base URL and the settings. */
    public static void main(String[] args) throws Exception {
        CrackleConfigServer server = new CrackleConfigServer();
        String base = server.start();
        System.out.println("Crackle config server at " + base);
        System.out.println("-Dcrackle.serverConfigUrl=" + base + "/user-module/getServerConfig/"
                + " -Dcrackle.configApiUrl=" + base + "/user-module/v2/getSDKConfig"
                + " -Dcrackle.saveAdUnitDataUrl=" + base + "/user-module/v2/saveSDKAdUnitData"
                + " -Dcrackle.failLogUrl=" + base + "/logger/v1/saveAdFailLog"
                + " -Dfirebase.remoteconfig.url=" + base + "/remoteconfig");
        Thread.currentThread().join();
    }
}
