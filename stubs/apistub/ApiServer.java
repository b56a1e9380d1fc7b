// Stand-in for the QingTing open API server and the ad-config server: a local HTTP server over apistub/api-data.json.
package apistub;

import com.elvitor.module.radio.api.QTUrl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int EXPIRES_IN = 7200;
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Map<String, Long> expiry = new ConcurrentHashMap<>();
    private final Map<String, List<Integer>> subscriptions = new ConcurrentHashMap<>();
    private final JsonObject data;
    private final HttpServer server;

    private interface Handler {
        void handle(HttpExchange ex, Map<String, String> q) throws IOException;
    }

    private ApiServer() throws IOException {
        try (InputStreamReader r = new InputStreamReader(ApiServer.class.getClassLoader()
                .getResourceAsStream("apistub/api-data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, JsonObject.class);
        }
        // Binds a free port on the loopback address rather than the public API host. start() then
        // puts that address in the "api.host" system property, which QTSDK.call reads in place of
        // QTUrl.HOST.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route(QTUrl.TOKEN, this::token);
        route(QTUrl.SEARCH, this::search);
        route(QTUrl.CATEGORY_LIST, this::lives);
        route("/media/v7/channelondemands", this::onDemand);
        route(QTUrl.SUBSCRIPTIONS, this::subscriptions);
        // The ad-config route runs on the same local server as the radio routes. It answers only
        // from the "ads" object of the data file, keyed by the "channel" query value.
        route("/ytkapplicaton/anListenAppConfig", this::adConfig);
    }

    public static ApiServer start() {
        try {
            ApiServer s = new ApiServer();
            s.server.start();
            System.setProperty("api.host", s.url());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Subscriptions come only from this method, and no request can add one. The subscriptions
     * route looks up the list under both the access token and the user id that the token was
     * issued for.
     */
    public void addSubscription(String accessTokenOrUser, int channelId) {
        subscriptions.computeIfAbsent(accessTokenOrUser, k -> new ArrayList<>()).add(channelId);
    }

    private void route(String path, Handler h) {
        server.createContext(path, ex -> {
            try {
                h.handle(ex, query(ex.getRequestURI().getRawQuery()));
            } catch (RuntimeException e) {
                send(ex, 400, result(400, String.valueOf(e.getMessage()), null));
            } finally {
                ex.close();
            }
        });
    }

    private void token(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonObject body = GSON.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        if (!"POST".equals(ex.getRequestMethod()) || body == null
                || !QTUrl.CLIENT_ID.equals(str(body, "client_id")) || !QTUrl.CLIENT_SECRET.equals(str(body, "client_secret"))) {
            send(ex, 200, result(403, "invalid client", null));
            return;
        }
        String grant = str(body, "grant_type");
        String user;
        // This grant needs no login step: it always signs in the one user_id taken from the data
        // file.
        if ("client_credentials".equals(grant)) user = "";
        else if (QTUrl.GRANT_TYPE.equals(grant)) user = data.get("user_id").getAsString();
        else {
            send(ex, 200, result(400, "unsupported grant_type", null));
            return;
        }
        // Issued tokens live only in the in-memory maps and are lost when the server stops. The
        // refresh token is handed out but never stored.
        String token = UUID.randomUUID().toString().replace("-", "");
        users.put(token, user);
        expiry.put(token, System.currentTimeMillis() + EXPIRES_IN * 1000L);
        JsonObject t = new JsonObject();
        t.addProperty("access_token", token);
        t.addProperty("expires_in", EXPIRES_IN);
        t.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("token_type", "bearer");
        if (!user.isEmpty()) t.addProperty("user_id", user);
        send(ex, 200, result(0, "success", t));
    }

    private void search(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!authorized(ex, q, false)) return;
        String key = q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("lives")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "title").toLowerCase(Locale.ROOT).contains(key)) continue;
            JsonObject o = copy(c, "id", "title", "description");
            o.addProperty("thumb", thumb(c, 200));
            out.add(o);
        }
        send(ex, 200, result(0, "success", out));
    }

    private void lives(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!authorized(ex, q, false)) return;
        int category = Integer.parseInt(q.get("category_id"));
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int size = Integer.parseInt(q.getOrDefault("pagesize", "30"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("lives")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement id : c.getAsJsonArray("cats")) if (id.getAsInt() == category) all.add(c);
        }
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(all.size(), page * size); i++) {
            JsonObject o = copy(all.get(i), "id", "title", "description", "popularity", "update_time");
            o.add("thumbs", thumbs(all.get(i)));
            out.add(o);
        }
        send(ex, 200, result(0, "success", out));
    }

    private void onDemand(HttpExchange ex, Map<String, String> q) throws IOException {
        String[] p = rest(ex, "/media/v7/channelondemands");
        boolean programs = p.length > 1;
        if (!authorized(ex, q, !programs)) return;
        JsonObject c = p.length == 0 ? null : find("ondemands", p[0]);
        if (c == null) {
            send(ex, programs ? 404 : 200, result(404, "no such channel", null));
        } else if (programs) {
            send(ex, 200, result(0, "success", c.get("programs")));
        } else {
            JsonObject o = copy(c, "id", "title", "description", "podcasters");
            o.add("thumbs", thumbs(c));
            send(ex, 200, result(0, "success", o));
        }
    }

    private void subscriptions(HttpExchange ex, Map<String, String> q) throws IOException {
        if (!authorized(ex, q, true)) return;
        String token = q.get("access_token");
        JsonArray out = new JsonArray();
        for (String key : new String[]{token, users.get(token)}) {
            for (int id : subscriptions.getOrDefault(key, new ArrayList<>())) {
                JsonObject o = new JsonObject();
                o.addProperty("channel_id", id);
                out.add(o);
            }
        }
        send(ex, 200, result(0, "success", out));
    }

    private void adConfig(HttpExchange ex, Map<String, String> q) throws IOException {
        JsonElement config = data.getAsJsonObject("ads").get(q.getOrDefault("channel", ""));
        send(ex, 200, config == null ? result(1, "no config for channel", null) : result(0, "success", config));
    }

    private boolean authorized(HttpExchange ex, Map<String, String> q, boolean httpResult) throws IOException {
        Long until = expiry.get(q.getOrDefault("access_token", ""));
        if (until != null && until > System.currentTimeMillis()) return true;
        send(ex, httpResult ? 200 : 401, result(401, "invalid token", null));
        return false;
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject thumbs(JsonObject c) {
        JsonObject t = new JsonObject();
        t.addProperty("small_thumb", thumb(c, 200));
        t.addProperty("medium_thumb", thumb(c, 400));
        t.addProperty("large_thumb", thumb(c, 800));
        return t;
    }

    private String thumb(JsonObject c, int width) {
        return url() + "/thumb/" + str(c, "id") + ".jpg?w=" + width;
    }

    private static JsonObject copy(JsonObject c, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (c.has(k)) o.add(k, c.get(k));
        return o;
    }

    private static String[] rest(HttpExchange ex, String prefix) {
        String r = ex.getRequestURI().getPath().substring(prefix.length()).replaceAll("^/+|/+$", "");
        return r.isEmpty() ? new String[0] : r.split("/");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) r.add("data", data);
        return r;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] b = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
