// Stand-in for the app's REST backend (the real one can't be had here): an in-process HTTP server
// on the JDK's own com.sun.net.httpserver, bound to 127.0.0.1 on a free port, serving the /v4/...
// endpoints from in-memory state (see Store) seeded by /standin/backend/seed.json, and the small
// media files under /standin/backend/files/ at /files/... . "{{backend}}" in a reply stands for the
// server's own address (seeded media URLs name the stand-in itself).
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static final String SEED = "/standin/backend/seed.json";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;

    private BackendServer(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 with a free port, its state freshly read from seed.json. */
    public static BackendServer start() {
        Store store = new Store(readSeed());
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ExecutorService executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-standin");
                t.setDaemon(true);
                return t;
            });
            BackendServer backend = new BackendServer(server, executor, store);
            server.createContext("/", backend::serve);
            server.setExecutor(executor);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException("backend stand-in could not bind a loopback port", e);
        }
    }

    /** The base URL, ending in "/", e.g. "http://127.0.0.1:43127/". */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void shutdown() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            if (exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().startsWith("/files/")) {
                serveFile(exchange);
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("text/plain")) {
                // A text body (the app's encrypted events) is kept as it came, with the headers
                // it needs to be read (X-Butter-Timestamp, X-Butter-Trace, Authorization).
                JsonObject kept = new JsonObject();
                kept.addProperty("body", body);
                JsonObject headers = new JsonObject();
                exchange.getRequestHeaders().forEach((name, values) -> headers.addProperty(name, String.join(",", values)));
                kept.add("headers", headers);
                body = kept.toString();
            }
            Store.Reply reply;
            try {
                reply = store.handle(exchange.getRequestMethod(), exchange.getRequestURI().toString(), body);
            } catch (RuntimeException e) {
                JsonObject message = new JsonObject();
                message.addProperty("message", "backend stand-in failed: " + e);
                reply = new Store.Reply(500, message.toString());
            }
            if (reply.json == null) {
                exchange.sendResponseHeaders(reply.status, -1);
                return;
            }
            String base = url();
            byte[] bytes = reply.json.replace("{{backend}}/", base).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** A media file kept beside seed.json under files/; 404 when there is none. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        InputStream in = path.contains("..") ? null : BackendServer.class.getResourceAsStream("/standin/backend" + path);
        if (in == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes;
        try (InputStream file = in) {
            bytes = file.readAllBytes();
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4"
                : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readSeed() {
        try (InputStream in = BackendServer.class.getResourceAsStream(SEED)) {
            if (in == null) throw new IllegalStateException(SEED + " is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("could not read " + SEED, e);
        }
    }
}
