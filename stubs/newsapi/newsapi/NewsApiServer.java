// Stand-in for the news API and web hosts that ServiceClient names (api/v1/..., static/...): serves
// the JSON files of stubs/newsapi/data, with each story id in a widget's sorter_contents replaced by
// that story from data/stories.json, and a one-colour PNG for each /img/<name>.png.
package newsapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * start() answers the base URL, e.g. http://127.0.0.1:41234/, for the settings newsapi.url and
 * newsweb.url. In the data files, "{base}" stands for that URL without its last "/".
 */
public final class NewsApiServer {
    private static final String JSON = "application/json; charset=utf-8";
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Path data;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> stories = new HashMap<>();
    private HttpServer server;
    private String base;

    /** Serves stubs/newsapi/data, relative to the working directory (the project root). */
    public NewsApiServer() {
        this(Paths.get("stubs", "newsapi", "data"));
    }

    public NewsApiServer(Path data) {
        this.data = data;
    }

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        for (JsonElement story : gson.fromJson(read(data.resolve("stories.json")), JsonArray.class)) {
            stories.put(story.getAsJsonObject().get("id").getAsString(), story.getAsJsonObject());
        }
        server.createContext("/", this::handle);
        server.start();
        return base + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The paths asked for so far, in order, e.g. "api/v1/menus". */
    public List<String> requests() {
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        requests.add(path);
        try {
            if (path.matches("img/[A-Za-z0-9_-]+\\.png")) {
                send(exchange, 200, "image/png", png(path.hashCode()));
                return;
            }
            Path file = find(path);
            if (file == null) {
                send(exchange, 404, JSON, error("Not found: " + path));
                return;
            }
            String text = read(file);
            send(exchange, 200, file.toString().endsWith(".html") ? "text/html; charset=utf-8" : JSON,
                    bytes(path.startsWith("api/") ? withStories(text) : text));
        } catch (RuntimeException e) {
            send(exchange, 500, JSON, error(e.toString()));
        }
    }

    /** api/... and static/... only: the file itself, or the same path with ".json". */
    private Path find(String path) {
        if (!(path.startsWith("api/") || path.startsWith("static/")) || path.contains("..")) return null;
        for (Path file : new Path[] {data.resolve(path), data.resolve(path + ".json")}) {
            if (Files.isRegularFile(file)) return file;
        }
        return null;
    }

    private String withStories(String text) {
        JsonObject page = gson.fromJson(text, JsonObject.class);
        if (!page.has("data")) return text;
        for (JsonElement widget : page.getAsJsonArray("data")) {
            JsonArray lists = widget.getAsJsonObject().getAsJsonArray("sorter_contents");
            if (lists == null) continue;
            for (JsonElement list : lists) {
                JsonArray items = list.getAsJsonArray();
                for (int i = 0; i < items.size(); i++) {
                    if (!items.get(i).isJsonPrimitive()) continue;
                    JsonObject story = stories.get(items.get(i).getAsString());
                    if (story == null) throw new IllegalStateException("no story " + items.get(i));
                    items.set(i, story.deepCopy());
                }
            }
        }
        return gson.toJson(page);
    }

    private String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", base);
    }

    private byte[] error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "error");
        body.addProperty("message", message);
        return bytes(gson.toJson(body));
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** A 64x36 PNG in one colour taken from the name. */
    private static byte[] png(int seed) throws IOException {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 36];
        Arrays.fill(pixels, seed & 0xffffff);
        image.setRGB(0, 0, 64, 36, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs by hand: java ... newsapi.NewsApiServer [data folder]; stops with Ctrl-C. */
    public static void main(String[] args) throws Exception {
        NewsApiServer server = args.length > 0 ? new NewsApiServer(Paths.get(args[0])) : new NewsApiServer();
        String url = server.start();
        System.out.println("News API stand-in: " + url + " (-Dnewsapi.url=" + url + " -Dnewsweb.url=" + url + ")");
        Thread.currentThread().join();
    }
}
