// Stand-in for the app's REST server: venues, map style and map features (and the files they link) from a data directory, with ETags.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Routes: GET /v1/app/venues, /v1/app/map/style, /v1/app/map/features and /files/NAME, read from
 * venues.json, map/style.json, map/features.json and files/NAME in the data directory on every
 * request. "{base}" in a JSON file is replaced by this server's address ("http://host:port/"), so
 * venue image and attachment URLs point back here. Each response carries an ETag of its content;
 * a request whose If-None-Match holds that ETag gets 304 with no body.
 */
public class ApiServer {

    private static final Map<String, String> ROUTES = Map.of(
            "/v1/app/venues", "venues.json",
            "/v1/app/map/style", "map/style.json",
            "/v1/app/map/features", "map/features.json");

    private static HttpServer server;

    /** Usage: java -cp CLASSES server.ApiServer PORT DATA_DIR */
    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " on http://localhost:" + port + "/");
    }

    /** Starts serving dir on localhost; port 0 picks a free port. Returns the port. */
    public static synchronized int start(int port, File dir) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                handle(exchange, dir);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange, File dir) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = ROUTES.get(path);
        if (name == null && path.startsWith("/files/") && !path.substring(7).contains("/")) name = path.substring(1);
        File file = name == null ? null : new File(dir, name);
        if (!exchange.getRequestMethod().equals("GET")) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        if (file == null || !file.isFile() || name.contains("..")) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        if (name.endsWith(".json")) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            body = new String(body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        }
        String etag = etag(body);
        exchange.getResponseHeaders().set("ETag", etag);
        String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        if (ifNoneMatch != null) {
            for (String tag : ifNoneMatch.split(",")) {
                if (tag.trim().equals(etag) || tag.trim().equals("*")) {
                    exchange.sendResponseHeaders(304, -1);
                    return;
                }
            }
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(name));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A quoted tag: the first 16 hex digits of the content's SHA-256. */
    static String etag(byte[] body) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(body);
            StringBuilder tag = new StringBuilder("\"");
            for (int i = 0; i < 8; i++) tag.append(String.format("%02x", digest[i]));
            return tag.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }
}
