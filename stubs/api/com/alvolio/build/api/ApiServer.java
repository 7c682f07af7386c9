package com.alvolio.build.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's API server (http://api.example/constructCoachApi), which can't be had
 * here: a small HTTP server on 127.0.0.1 that answers the app's POST <base>/api/... requests with
 * {status, message, data} from its own store, loaded from seed.json beside this file. Requests
 * are checked like the real server would: the sign in the query must be the app's signature of
 * the body with the user's key, else status 4001. Endpoints live in the Endpoints class.
 */
public class ApiServer {
    public static final String CONTEXT = "/constructCoachApi";

    interface Handler {
        Object handle(JsonObject req) throws ApiException;
    }

    static class ApiException extends Exception {
        final int status;

        ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static ApiServer instance;

    final Gson gson = new GsonBuilder().serializeNulls().create();
    JsonObject store;
    final Map<String, Handler> handlers = new HashMap<>();
    /** paths a user who is not logged in may call */
    final Set<String> open = new HashSet<>();
    /** user id -> key handed out at login */
    final Map<String, String> keys = new HashMap<>();
    /** raw body and content type of the request being handled (uploads) */
    byte[] body;
    String bodyType;
    /** the day the work summary counts its periods back from; null is the real day */
    public LocalDate today;
    private HttpServer server;

    private ApiServer() {
        Endpoints.register(this);
    }

    /**
     * Starts the server once per process on a free port of 127.0.0.1 and points the app at it
     * (RequestSender reads coach.api.base); every call gives a fresh store from the seed data.
     */
    public static synchronized ApiServer start() throws IOException {
        if (instance == null) {
            instance = new ApiServer();
            instance.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            instance.server.createContext(CONTEXT, instance::serve);
            instance.server.start();
            System.setProperty("coach.api.base", instance.baseUrl());
        }
        instance.reset();
        return instance;
    }

    synchronized void reset() {
        try {
            String seed = new String(readAll(ApiServer.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8);
            store = JsonParser.parseString(seed.replace("{base}", baseUrl())).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        keys.clear();
        today = null;
    }

    /** the last verification code sent to a phone, for tests */
    public static String codeFor(String phone) {
        synchronized (instance) {
            JsonObject codes = instance.store.getAsJsonObject("codes");
            return codes != null && codes.has(phone) ? codes.get(phone).getAsString() : null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
    }

    void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    void open(String path, Handler handler) {
        on(path, handler);
        open.add(path);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
        if (path.startsWith("/files/")) {
            serveFile(exchange, path.substring(7));
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        JsonObject reply = new JsonObject();
        int code = 200;
        Handler handler = handlers.get(path);
        if (handler == null) {
            code = 404;
            reply.addProperty("status", 404);
            reply.addProperty("message", "no such api: " + path);
        } else {
            try {
                String text = new String(body, StandardCharsets.UTF_8);
                JsonObject req = text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
                String query = exchange.getRequestURI().getRawQuery();
                for (String part : query == null ? new String[0] : query.split("&")) {
                    int eq = part.indexOf('=');
                    if (eq > 0 && !req.has(part.substring(0, eq))) {
                        req.addProperty(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
                synchronized (this) {
                    this.body = body;
                    bodyType = exchange.getRequestHeaders().getFirst("Content-Type");
                    if (!open.contains(path)) {
                        checkSign(req, text, exchange.getRequestURI().getRawQuery());
                    }
                    reply.add("data", gson.toJsonTree(handler.handle(req)));
                }
                reply.addProperty("status", 1);
                reply.addProperty("message", "成功");
            } catch (ApiException e) {
                reply.addProperty("status", e.status);
                reply.addProperty("message", e.getMessage());
            }
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] data = null;
        synchronized (this) {
            JsonObject files = store.getAsJsonObject("files");
            if (files != null && files.has(name)) {
                data = Base64.getDecoder().decode(files.get(name).getAsString());
            }
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().add("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(data);
        }
    }

    private void checkSign(JsonObject req, String body, String query) throws ApiException {
        String userId = req.has("userId") && !req.get("userId").isJsonNull() ? req.get("userId").getAsString() : "";
        String key = keys.get(userId);
        String sign = "";
        if (query != null) {
            for (String part : query.split("&")) {
                if (part.startsWith("sign=")) {
                    sign = URLDecoder.decode(part.substring(5), StandardCharsets.UTF_8);
                }
            }
        }
        if (key == null || !sign.equalsIgnoreCase(md5(body + ",key=" + key))) {
            throw new ApiException(4001, "登录已失效，请重新登录");
        }
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- store helpers for the endpoints ----

    JsonArray table(String name) {
        if (!store.has(name)) {
            store.add(name, new JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    JsonObject need(String table, String field, String value) throws ApiException {
        JsonObject o = find(table, field, value);
        if (o == null) {
            throw new ApiException(4004, "数据不存在");
        }
        return o;
    }

    static String str(JsonObject req, String field) {
        return req.has(field) && !req.get(field).isJsonNull() ? req.get(field).getAsString() : "";
    }

    static int num(JsonObject req, String field, int def) {
        String s = str(req, field);
        return s.isEmpty() ? def : Integer.parseInt(s);
    }

    static final int PAGE_SIZE = 10;

    /** page pageIndex (from 1) of a list */
    static JsonArray page(List<JsonObject> all, JsonObject req) {
        int pageIndex = Math.max(1, num(req, "pageIndex", 1));
        JsonArray out = new JsonArray();
        for (int i = (pageIndex - 1) * PAGE_SIZE; i < all.size() && i < pageIndex * PAGE_SIZE; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
