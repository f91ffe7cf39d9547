// Stand-in for the Solsavik attribution server that com.solsavik.sdk.APIService posts to: takes
// POST install and POST event (a JSON object with the SDK key), keeps each one in memory for a run
// to read, and answers {"success":...,"message":...}, the shape of ResponseData.
package solsavik;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * start() answers the base URL, e.g. http://127.0.0.1:41234/, for the setting solsavik.url.
 */
public final class SolsavikServer {
    /** One post as taken: "install" or "event", its JSON body and its headers. */
    public static final class Received {
        public final String kind;
        public final JsonObject body;
        public final Headers headers;

        Received(String kind, JsonObject body, Headers headers) {
            this.kind = kind;
            this.body = body;
            this.headers = headers;
        }
    }

    private final Gson gson = new Gson();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The posts taken so far, in order. */
    public List<Received> received() {
        return received;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String kind = exchange.getRequestURI().getPath().substring(1);
        if (!kind.equals("install") && !kind.equals("event")) {
            answer(exchange, 404, false, "Not found: " + kind);
            return;
        }
        if (!exchange.getRequestMethod().equals("POST")) {
            answer(exchange, 405, false, "POST only");
            return;
        }
        JsonObject body;
        try {
            body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        } catch (JsonParseException e) {
            body = null;
        }
        JsonElement key = body == null ? null : body.get("key");
        if (key == null || !key.isJsonPrimitive() || key.getAsString().isEmpty()) {
            answer(exchange, 400, false, "A JSON object with the SDK key is needed");
            return;
        }
        received.add(new Received(kind, body, exchange.getRequestHeaders()));
        answer(exchange, 200, true, kind + " recorded");
    }

    private void answer(HttpExchange exchange, int code, boolean success, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs by hand: java ... solsavik.SolsavikServer; prints each post; stops with Ctrl-C. */
    public static void main(String[] args) throws Exception {
        SolsavikServer server = new SolsavikServer();
        String url = server.start();
        System.out.println("Solsavik stand-in: " + url + " (-Dsolsavik.url=" + url + ")");
        int seen = 0;
        while (true) {
            Thread.sleep(500);
            for (; seen < server.received.size(); seen++) {
                Received r = server.received.get(seen);
                System.out.println(r.kind + " " + r.body);
            }
        }
    }
}
