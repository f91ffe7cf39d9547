// Stand-in for the Crackle RTB server that app.bid.BidRequestSender talks to: POST getBid/v3 takes
// a bid request encrypted as the SDK encrypts it (AES/GCM under the SDK's body key, the 12-byte IV
// first), reads its format (the Ad-Format-Type header) and placement (imp.tagid), and answers an
// encrypted bid: banner HTML, a VAST video with an end card, a static HTML interstitial or an
// OpenRTB native ad. A placement whose name holds "fail" gets a no-bid (204); one holding "video"
// gets the VAST video in any format, as does a rewarded one unless its name holds "static".
// POST logger/v2 keeps the error logs. The bid's trackers, media and links point back here; their
// hits are kept too. Lists a run can read.
package rtbserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * start() answers the base URL, e.g. http://127.0.0.1:41234/; applySettings() points the SDK's
 * settings rtb.bid.url and rtb.logger.url at it.
 */
public final class CrackleRtbServer {
    /** The SDK's body key (app/bid/BidRequestSender.kt), shared by both ends. */
    private static final byte[] KEY = "abcdefghijklmnop".getBytes(StandardCharsets.UTF_8);

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<JsonObject> bidRequests = new CopyOnWriteArrayList<>();
    private final List<String> bidFormats = new CopyOnWriteArrayList<>();
    private final List<JsonObject> errorLogs = new CopyOnWriteArrayList<>();
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private final AtomicInteger bidCounter = new AtomicInteger();
    private HttpServer server;
    private String baseUrl = "";

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Sets the SDK's URL settings to this server's getBid/v3 and logger/v2. */
    public void applySettings() {
        System.setProperty("rtb.bid.url", baseUrl + "getBid/v3");
        System.setProperty("rtb.logger.url", baseUrl + "logger/v2");
    }

    /** The decoded bid requests taken so far, in order. */
    public List<JsonObject> bidRequests() {
        return bidRequests;
    }

    /** The Ad-Format-Type header of each bid request, in order. */
    public List<String> bidFormats() {
        return bidFormats;
    }

    /** The error log entries taken so far, in order. */
    public List<JsonObject> errorLogs() {
        return errorLogs;
    }

    /** The paths (with query) of the tracker, media and link requests taken so far. */
    public List<String> hits() {
        return hits;
    }

    public static void main(String[] args) throws Exception {
        CrackleRtbServer server = new CrackleRtbServer();
        System.out.println("Crackle RTB server at " + server.start() + " (getBid/v3, logger/v2)");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/getBid/v3") && exchange.getRequestMethod().equals("POST")) {
                handleBid(exchange);
            } else if (path.equals("/logger/v2") && exchange.getRequestMethod().equals("POST")) {
                JsonElement logs = gson.fromJson(decrypt(readAll(exchange.getRequestBody())), JsonElement.class);
                for (JsonElement log : logs.getAsJsonArray()) errorLogs.add(log.getAsJsonObject());
                send(exchange, 200, "text/plain", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/track/")) {
                hits.add(exchange.getRequestURI().toString());
                send(exchange, 200, "text/plain", new byte[0]);
            } else if (path.startsWith("/native/link")) {
                hits.add(exchange.getRequestURI().toString());
                send(exchange, 200, "text/plain", (baseUrl + "landing").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/media/")) {
                hits.add(exchange.getRequestURI().toString());
                if (path.endsWith(".png")) {
                    send(exchange, 200, "image/png", png());
                } else {
                    send(exchange, 200, "video/mp4", new byte[1024]);
                }
            } else if (path.equals("/landing")) {
                hits.add(exchange.getRequestURI().toString());
                send(exchange, 200, "text/html", "<html><body>Landing page</body></html>".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void handleBid(HttpExchange exchange) throws Exception {
        JsonObject request = gson.fromJson(decrypt(readAll(exchange.getRequestBody())), JsonObject.class);
        bidRequests.add(request);
        JsonObject imp = request.getAsJsonObject("imp");
        String tagId = imp.get("tagid").getAsString();
        String format = exchange.getRequestHeaders().getFirst("Ad-Format-Type");
        if (format == null) format = imp.has("banner") && !imp.get("banner").isJsonNull() ? "banner" : "interstitial";
        bidFormats.add(format);
        if (tagId.toLowerCase().contains("fail")) {
            send(exchange, 204, "application/octet-stream", new byte[0]);
            return;
        }
        int id = bidCounter.incrementAndGet();
        boolean video = tagId.toLowerCase().contains("video")
                || (format.equals("rewarded") && !tagId.toLowerCase().contains("static"));
        int width = 320;
        int height = 480;
        String adm;
        if (video) {
            adm = vast(id);
            width = 300;
            height = 250;
        } else if (format.equals("banner")) {
            JsonObject banner = imp.getAsJsonObject("banner");
            width = banner.get("width").getAsInt();
            height = banner.get("height").getAsInt();
            adm = bannerHtml(id, width, height);
        } else if (format.equals("native")) {
            adm = nativeAd(id);
        } else {
            adm = interstitialHtml(id);
        }
        double floor = imp.get("bidfloor").getAsDouble();
        JsonObject bid = new JsonObject();
        bid.addProperty("price", Math.max(floor, 0.0) + 1.25);
        bid.addProperty("adm", adm);
        bid.addProperty("cur", "USD");
        bid.addProperty("demandPartner", "stand-in-dsp");
        bid.addProperty("creativeWidth", width);
        bid.addProperty("creativeHeight", height);
        bid.addProperty("clickTracker", track(id, "click"));
        bid.addProperty("impressionTracker", track(id, "impression"));
        bid.addProperty("firstQuarterTracker", track(id, "q1"));
        bid.addProperty("secondQuarterTracker", track(id, "q2"));
        bid.addProperty("thirdQuarterTracker", track(id, "q3"));
        bid.addProperty("fourthQuarterTracker", track(id, "q4"));
        bid.addProperty("expiryTime", 3600);
        bid.addProperty("logEnabled", 1);
        bid.addProperty("rewardedUrl", track(id, "rewarded"));
        bid.addProperty("viewabilityUrl", track(id, "viewable"));
        bid.add("customParams", new JsonObject());
        send(exchange, 200, "application/octet-stream", encrypt(gson.toJson(bid)));
    }

    private String track(int id, String event) {
        return baseUrl + "track/" + event + "?bid=" + id;
    }

    private String bannerHtml(int id, int width, int height) {
        return "<html><head><script src=\"mraid.js\"></script></head><body style=\"margin:0\">"
                + "<a href=\"" + baseUrl + "landing?bid=" + id + "\"><div style=\"width:" + width + "px;height:" + height
                + "px;background:#1565c0;color:#fff\">Stand-in banner " + id + "</div></a></body></html>";
    }

    private String interstitialHtml(int id) {
        return "<div style=\"width:100%;height:100%;background:#2e7d32;color:#fff\">"
                + "<a href=\"" + baseUrl + "landing?bid=" + id + "\">Stand-in interstitial " + id + "</a></div>";
    }

    private String nativeAd(int id) {
        JsonObject title = new JsonObject();
        title.addProperty("text", "Stand-in native " + id);
        JsonObject image = new JsonObject();
        image.addProperty("type", 3);
        image.addProperty("url", baseUrl + "media/image.png");
        JsonObject icon = new JsonObject();
        icon.addProperty("type", 1);
        icon.addProperty("url", baseUrl + "media/icon.png");
        JsonObject description = new JsonObject();
        description.addProperty("type", 2);
        description.addProperty("value", "A native ad from the stand-in server");
        JsonObject cta = new JsonObject();
        cta.addProperty("type", 12);
        cta.addProperty("value", "Open");
        JsonArray assets = new JsonArray();
        String[] kinds = {"title", "img", "img", "data", "data"};
        JsonObject[] values = {title, image, icon, description, cta};
        for (int i = 0; i < kinds.length; i++) {
            JsonObject asset = new JsonObject();
            asset.addProperty("id", i + 1);
            asset.add(kinds[i], values[i]);
            assets.add(asset);
        }
        JsonObject link = new JsonObject();
        link.addProperty("url", baseUrl + "native/link?bid=" + id);
        JsonObject nativeObject = new JsonObject();
        nativeObject.add("assets", assets);
        nativeObject.add("link", link);
        JsonObject root = new JsonObject();
        root.add("native", nativeObject);
        return gson.toJson(root);
    }

    private String vast(int id) {
        StringBuilder events = new StringBuilder();
        for (String event : new String[]{"creativeView", "start", "firstQuartile", "midpoint", "thirdQuartile",
                "complete", "mute", "unmute", "pause", "resume", "skip", "closeLinear"}) {
            events.append("<Tracking event=\"").append(event).append("\"><![CDATA[")
                    .append(track(id, "vast-" + event)).append("]]></Tracking>");
        }
        return "<VAST version=\"4.1\"><Ad id=\"" + id + "\"><InLine>"
                + "<AdSystem>stand-in</AdSystem><AdTitle>Stand-in video " + id + "</AdTitle>"
                + "<Impression><![CDATA[" + track(id, "vast-impression") + "]]></Impression>"
                + "<Error><![CDATA[" + track(id, "vast-error") + "&code=[ERRORCODE]]]></Error>"
                + "<AdVerifications><Verification vendor=\"stand-in-verifier\">"
                + "<JavaScriptResource apiFramework=\"omid\" browserOptional=\"true\"><![CDATA["
                + baseUrl + "media/verify.js]]></JavaScriptResource>"
                + "<VerificationParameters><![CDATA[bid=" + id + "]]></VerificationParameters>"
                + "</Verification></AdVerifications>"
                + "<Creatives><Creative id=\"video-" + id + "\"><Linear skipoffset=\"00:00:05\">"
                + "<Duration>00:00:15</Duration>"
                + "<TrackingEvents>" + events + "</TrackingEvents>"
                + "<VideoClicks><ClickThrough><![CDATA[" + baseUrl + "landing?bid=" + id + "]]></ClickThrough>"
                + "<ClickTracking><![CDATA[" + track(id, "vast-click") + "]]></ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" bitrate=\"800\" width=\"640\" height=\"360\">"
                + "<![CDATA[" + baseUrl + "media/video.mp4]]></MediaFile></MediaFiles>"
                + "<Icons><Icon program=\"AdChoices\" width=\"20\" height=\"20\" xPosition=\"right\" yPosition=\"top\">"
                + "<StaticResource creativeType=\"image/png\"><![CDATA[" + baseUrl + "media/icon.png]]></StaticResource>"
                + "<IconClicks><IconClickThrough><![CDATA[" + baseUrl + "landing?icon=" + id + "]]></IconClickThrough>"
                + "<IconClickTracking><![CDATA[" + track(id, "vast-icon-click") + "]]></IconClickTracking></IconClicks>"
                + "</Icon></Icons></Linear></Creative>"
                + "<Creative id=\"endcard-" + id + "\"><CompanionAds><Companion width=\"320\" height=\"480\">"
                + "<StaticResource creativeType=\"image/png\"><![CDATA[" + baseUrl + "media/endcard.png]]></StaticResource>"
                + "<TrackingEvents><Tracking event=\"creativeView\"><![CDATA[" + track(id, "endcard-view")
                + "]]></Tracking></TrackingEvents>"
                + "<CompanionClickThrough><![CDATA[" + baseUrl + "landing?endcard=" + id + "]]></CompanionClickThrough>"
                + "<CompanionClickTracking><![CDATA[" + track(id, "endcard-click") + "]]></CompanionClickTracking>"
                + "</Companion></CompanionAds></Creative></Creatives></InLine></Ad></VAST>";
    }

    private static String decrypt(byte[] body) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, body, 0, 12));
        return new String(cipher.doFinal(body, 12, body.length - 12), StandardCharsets.UTF_8);
    }

    private static byte[] encrypt(String text) throws Exception {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return out;
    }

    /** A 1x1 grey PNG, built with the PNG chunk layout. */
    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 8, 0, 0, 0, 0});
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[]{0, (byte) 0x80});
        deflater.finish();
        byte[] buffer = new byte[64];
        int length = deflater.deflate(buffer);
        byte[] data = new byte[length];
        System.arraycopy(buffer, 0, data, 0, length);
        chunk(out, "IDAT", data);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        long value = crc.getValue();
        out.write(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (code == 204) {
            exchange.sendResponseHeaders(204, -1);
            return;
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
