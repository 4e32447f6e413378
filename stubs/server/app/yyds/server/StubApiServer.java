/*
 * Stand-in for the video API server, which can't be had here. It listens on 127.0.0.1 and serves
 * the app's calls from a catalogue file (stubs/catalogue.json): the app config, a category's
 * sections by id, search by keyword in the video names, a video's detail by id, and a play URL and
 * user agent per source code and episode. Every answer is BaseResponse JSON whose obj is the
 * payload encrypted as the app decrypts it: AES/CBC with zero padding under Host.SECRET_KEY, a
 * 16-character IV in front of the Base64 cipher text.
 */
package app.yyds.server;

import app.yyds.library_network.Host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubApiServer {
    public static final Path DEFAULT_CATALOGUE = Paths.get("stubs", "catalogue.json");
    private static final String IV_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final HttpServer server;
    private final JsonObject catalogue;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile long latencyMs;

    private StubApiServer(int port, JsonObject catalogue) throws IOException {
        this.catalogue = catalogue;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts on the given port (0 for any free one) with the catalogue at that path. */
    public static StubApiServer start(int port, Path cataloguePath) throws IOException {
        JsonObject catalogue = JsonParser.parseString(
                new String(Files.readAllBytes(cataloguePath), StandardCharsets.UTF_8)).getAsJsonObject();
        StubApiServer stub = new StubApiServer(port, catalogue);
        stub.server.start();
        return stub;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many requests reached this path. */
    public int hits(String path) {
        AtomicInteger count = hits.get(path);
        return count == null ? 0 : count.get();
    }

    /** How long the requests that arrive from now on take to be answered, as over a slow network. */
    public void setLatency(long latencyMs) {
        this.latencyMs = latencyMs;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        long latency = latencyMs;
        hits.computeIfAbsent(path, key -> new AtomicInteger()).incrementAndGet();
        if (latency > 0) {
            try {
                Thread.sleep(latency);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        JsonObject answer;
        try {
            switch (path) {
                case "/api/app/config":
                    answer = catalogue.has("config") ? success(catalogue.get("config")) : failure(404, "配置不存在");
                    break;
                case "/api/home/category/list":
                    answer = success(categoryList());
                    break;
                case "/api/home/category/detail":
                    answer = categoryDetail(query.get("typeId"));
                    break;
                case "/api/search/record":
                    answer = success(search(query.get("keyword"), intOr(query.get("page"), 1), intOr(query.get("size"), 20)));
                    break;
                case "/api/play/vod/detail":
                    answer = vodDetail(query.get("vodId"));
                    break;
                case "/api/play/url":
                    answer = playUrl(JsonParser.parseReader(new InputStreamReader(
                            exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject());
                    break;
                default:
                    send(exchange, 404, "{\"code\":404,\"msg\":\"no such call\"}");
                    return;
            }
        } catch (RuntimeException e) {
            answer = failure(400, "bad request: " + e.getMessage());
        }
        send(exchange, 200, answer.toString());
    }

    private JsonArray categoryList() {
        JsonArray list = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("typeId", category.get("typeId"));
            item.add("typeName", category.get("typeName"));
            list.add(item);
        }
        return list;
    }

    private JsonObject categoryDetail(String typeId) {
        JsonObject category = findBy(catalogue.getAsJsonArray("categories"), "typeId", typeId);
        if (category == null || !category.has("sections")) {
            return failure(404, "分类不存在");
        }
        JsonArray sections = new JsonArray();
        for (JsonElement element : category.getAsJsonArray("sections")) {
            JsonObject section = element.getAsJsonObject();
            JsonArray vods = new JsonArray();
            for (JsonElement id : section.getAsJsonArray("vodIds")) {
                JsonObject video = findBy(catalogue.getAsJsonArray("videos"), "vodId", id.getAsString());
                if (video != null) {
                    vods.add(summary(video));
                }
            }
            JsonObject out = new JsonObject();
            out.add("typeName", section.get("typeName"));
            out.addProperty("typeExtendId", section.has("typeExtendId") ? section.get("typeExtendId").getAsString() : "");
            out.add("vods", vods);
            sections.add(out);
        }
        return success(sections);
    }

    private JsonObject search(String keyword, int page, int size) {
        String needle = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        JsonArray matches = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (!needle.isEmpty() && video.get("vodName").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                matches.add(summary(video));
            }
        }
        JsonArray records = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(matches.size(), from + size); i++) {
            records.add(matches.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("records", records);
        result.addProperty("total", matches.size());
        result.addProperty("current", page);
        result.addProperty("size", size);
        return result;
    }

    private JsonObject vodDetail(String vodId) {
        JsonObject video = findBy(catalogue.getAsJsonArray("videos"), "vodId", vodId);
        if (video == null) {
            return failure(404, "影片不存在");
        }
        JsonObject detail = video.deepCopy();
        detail.remove("sources");
        JsonArray channels = new JsonArray();
        for (JsonElement element : sources(video)) {
            JsonObject source = element.getAsJsonObject();
            JsonObject channel = new JsonObject();
            channel.add("name", source.get("name"));
            channel.add("code", source.get("code"));
            channel.add("serial", source.get("serial"));
            channels.add(channel);
        }
        detail.add("playChannels", channels);
        return success(detail);
    }

    private JsonObject playUrl(JsonObject params) {
        JsonObject video = findBy(catalogue.getAsJsonArray("videos"), "vodId", params.get("vodId").getAsString());
        JsonObject source = video == null ? null : findBy(sources(video), "code", params.get("code").getAsString());
        int episode = params.get("seriousIndex").getAsInt();
        if (source == null || episode < 1 || episode > source.getAsJsonArray("serial").size()) {
            return failure(404, "播放地址不存在");
        }
        JsonObject result = new JsonObject();
        result.addProperty("url", source.get("urlPattern").getAsString().replace("{episode}", String.valueOf(episode)));
        result.add("userAgent", source.get("userAgent"));
        return success(result);
    }

    private static JsonArray sources(JsonObject video) {
        return video.has("sources") ? video.getAsJsonArray("sources") : new JsonArray();
    }

    private static JsonObject summary(JsonObject video) {
        JsonObject vod = new JsonObject();
        for (String key : new String[]{"vodId", "vodName", "vodPic", "vodRemarks"}) {
            vod.add(key, video.get(key));
        }
        return vod;
    }

    private static JsonObject findBy(JsonArray array, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && value.equals(object.get(key).getAsString())) {
                return object;
            }
        }
        return null;
    }

    private JsonObject success(JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "success");
        answer.addProperty("obj", encrypt(new Gson().toJson(payload)));
        return answer;
    }

    private static JsonObject failure(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** AES/CBC over the zero-padded UTF-8 text, returned as IV + Base64 cipher text. */
    private String encrypt(String plain) {
        StringBuilder iv = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            iv.append(IV_CHARS.charAt(random.nextInt(IV_CHARS.length())));
        }
        try {
            byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
            byte[] padded = new byte[(bytes.length + 15) / 16 * 16];
            System.arraycopy(bytes, 0, padded, 0, bytes.length);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(Host.SECRET_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.toString().getBytes(StandardCharsets.UTF_8)));
            return iv + Base64.getEncoder().encodeToString(cipher.doFinal(padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static int intOr(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
