// Stand-in for the app's API server (which can't be had): serves, on 127.0.0.1, the requests of
// APIClient.ApiInterface (wallpapers, wallpapers/category, more-apps, images/<file>), computed from
// the data folder (catalogue.json + images/). Bad requests get 400, unknown things 404.
// "wallpapers" gives every category with one page of its wallpapers; "wallpapers/category" gives
// one category's wallpapers from the start of the page asked for to the end of the category (the
// app asks for page 1 once and then holds the whole category).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    private final HttpServer http;
    private final File dataDir;

    private ApiServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static ApiServer start(int port, File dataDir) throws IOException {
        ApiServer server = new ApiServer(port, dataDir);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("API server at " + server.baseUrl());
    }

    private static class HttpError extends Exception {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod())) throw new HttpError(405, "only GET");
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                String name = path.substring(8);
                File file = new File(dataDir, "images/" + name);
                if (!name.matches("[A-Za-z0-9_.-]+") || name.contains("..") || !file.isFile()) throw new HttpError(404, "no image " + name);
                send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
                return;
            }
            if (!path.matches("/(wallpapers|wallpapers/category|more-apps)")) throw new HttpError(404, "unknown path " + path);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (q.getOrDefault("app_id", "").isEmpty()) throw new HttpError(400, "missing app_id");
            JsonObject cat = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "catalogue.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            String images = baseUrl() + "images/";
            JsonObject out = new JsonObject();
            if (path.equals("/more-apps")) {
                out.addProperty("image_base_url", images);
                out.add("data", cat.getAsJsonArray("more_apps"));
            } else {
                boolean one = path.equals("/wallpapers/category");
                int page = intParam(q, "page");
                String categoryId = one ? String.valueOf(intParam(q, "category_id")) : null;
                if (!one) out.addProperty("category_image_path", images);
                out.addProperty("big_image_path", images);
                out.addProperty("small_image_path", images);
                JsonArray data = new JsonArray();
                for (JsonElement e : cat.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    if (one && !c.get("id").getAsString().equals(categoryId)) continue;
                    int pageSize = cat.get("page_size").getAsInt();
                    data.add(category(c, page * pageSize, one ? Integer.MAX_VALUE : (page + 1) * pageSize, !one));
                }
                if (data.isEmpty()) throw new HttpError(404, "unknown category " + categoryId);
                out.add("data", data);
            }
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (HttpError e) {
            send(ex, e.status, "text/plain; charset=utf-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One category with its wallpapers from index from up to to; ids are category id * 100 + position (from 1). */
    private static JsonObject category(JsonObject c, int from, int to, boolean withCount) {
        JsonArray files = c.getAsJsonArray("wallpapers");
        JsonObject out = new JsonObject();
        out.addProperty("id", c.get("id").getAsString());
        out.addProperty("name", c.get("name").getAsString());
        if (withCount) out.addProperty("wallpaper_count", files.size());
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(files.size(), to); i++) {
            JsonObject w = new JsonObject();
            w.addProperty("id", String.valueOf(c.get("id").getAsInt() * 100 + i + 1));
            w.addProperty("big_thumb", files.get(i).getAsString());
            w.addProperty("small_thumb", files.get(i).getAsString());
            list.add(w);
        }
        out.add("wallpaper", list);
        return out;
    }

    private static int intParam(Map<String, String> q, String name) throws HttpError {
        try {
            int v = Integer.parseInt(q.get(name));
            if (v >= 0) return v;
        } catch (NumberFormatException e) {
            // falls through to the error below
        }
        throw new HttpError(400, "bad or missing " + name);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
        ex.close();
    }
}
