/*
 * Stand-in for the shop's server, which cannot be had here: a small working replacement that
 * answers the paths the app posts to, from the data files in stubs/shop-server/data, with state
 * that lives as long as the server runs. Start it with
 *   mvn -q test-compile exec:java@shop-server   (port 8686, or -Dshopserver.port=N)
 * Every reply is a JSON object with a "status" object {succeed, error_code, error_desc}.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ShopServer {

    /** Answers one path: the posted JSON in, the whole reply out. */
    public interface Route {
        JsonObject handle(JsonObject request) throws ApiError;
    }

    /** The error code of a failed status when the record, shop or store asked for is not there. */
    static final int NOT_FOUND = 105;

    /** A failed status: the reply carries this error code and text. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JsonObject> data = new HashMap<>();
    private final Path dataDir;
    private HttpServer http;

    public ShopServer() {
        dataDir = Paths.get("stubs/shop-server/data");
        // Each part of the app's server answers its own paths.
        UserRoutes.register(this);
        BonusRoutes.register(this);
        HomeRoutes.register(this);
        MessageRoutes.register(this);
        AccountRoutes.register(this);
        SettleRoutes.register(this);
        LocationRoutes.register(this);
        ShopkeeperRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer();
        server.start(Integer.getInteger("shopserver.port", 8686));
        System.out.println("shop server stand-in on " + server.url());
    }

    public synchronized ShopServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.createContext("/images/", this::image);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app's ApiUrlProvider setting points at. */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The data file data/&lt;name&gt;.json, read once; its state changes last while the server runs. */
    public synchronized JsonObject data(String name) {
        return data.computeIfAbsent(name, n -> {
            try (Reader in = Files.newBufferedReader(dataDir.resolve(n + ".json"), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("no data file " + n, e);
            }
        });
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject reply;
        try (Reader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(in);
            Route route = routes.get(path);
            if (route == null) {
                throw new ApiError(404, "unknown path " + path);
            }
            synchronized (this) {
                reply = route.handle(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
            }
        } catch (ApiError e) {
            reply = fail(e.code, e.getMessage());
        } catch (RuntimeException e) {
            reply = fail(400, "bad request: " + e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The pictures that replies give as addresses on this server: data/images/&lt;name&gt;. */
    private void image(HttpExchange exchange) throws IOException {
        Path file = dataDir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        boolean found = file.startsWith(dataDir.resolve("images")) && Files.isRegularFile(file);
        exchange.sendResponseHeaders(found ? 200 : 404, found ? Files.size(file) : -1);
        if (found) {
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file, out);
            }
        }
        exchange.close();
    }

    // ---- helpers the route classes share ----

    public static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("succeed", 1);
        reply.add("status", status);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    static JsonObject fail(int code, String desc) {
        JsonObject reply = new JsonObject();
        JsonObject status = new JsonObject();
        status.addProperty("succeed", 0);
        status.addProperty("error_code", code);
        status.addProperty("error_desc", desc);
        reply.add("status", status);
        return reply;
    }

    /**
     * One page of a list, as the request's "pagination" {page, count} asks (page 1 of 10 when it
     * is missing), with "paginated" {total, count, more}.
     */
    public static JsonObject page(JsonArray all, JsonObject request) {
        JsonObject pagination = request.has("pagination") ? request.getAsJsonObject("pagination") : new JsonObject();
        int page = pagination.has("page") ? Math.max(1, pagination.get("page").getAsInt()) : 1;
        int count = pagination.has("count") ? Math.max(1, pagination.get("count").getAsInt()) : 10;
        JsonArray slice = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            slice.add(all.get(i));
        }
        JsonObject paginated = new JsonObject();
        paginated.addProperty("total", all.size());
        paginated.addProperty("count", slice.size());
        paginated.addProperty("more", page * count < all.size() ? 1 : 0);
        JsonObject reply = ok(slice);
        reply.add("paginated", paginated);
        return reply;
    }

    public static String string(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The user whose session the request's token is; an unknown token fails with code 100. */
    public JsonObject user(JsonObject request) throws ApiError {
        String token = string(request, "token");
        JsonObject user = token.isEmpty() ? null : find(data("users").getAsJsonArray("users"), "sid", token);
        if (user == null) {
            throw new ApiError(100, "Invalid session");
        }
        return user;
    }

    /** The items of a list whose "user_id" is the given user's id. */
    public static JsonArray ofUser(JsonArray items, JsonObject user) {
        JsonArray mine = new JsonArray();
        for (JsonElement item : items) {
            if (string(item.getAsJsonObject(), "user_id").equals(string(user, "id"))) {
                mine.add(item);
            }
        }
        return mine;
    }

    /** The first item of a list whose key has the given value; null when none has. */
    static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            if (string(item.getAsJsonObject(), key).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }
}
