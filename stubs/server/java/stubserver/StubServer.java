// Stand-in for the app's back end (a trading server that places orders with brokers, which cannot be had here).
// Plain Java on com.sun.net.httpserver with Gson: it serves UserService's paths from an in-memory store seeded from
// stubs/server/data/seed.json. Run alone with `java ... stubserver.StubServer [port]`; tests start it in-process
// with StubServer.start(0) and point the app at url().
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StubServer {

    /** One request as a route sees it. */
    public static class Request {
        public final String path;
        public final Map<String, String> query;
        public final JsonElement body;
        /** the logged-in account (null only on open paths) */
        public final JsonObject account;

        Request(String path, Map<String, String> query, JsonElement body, JsonObject account) {
            this.path = path;
            this.query = query;
            this.body = body;
            this.account = account;
        }

        public JsonObject json() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    /** A reply with a status other than 200. */
    public static class Reply {
        public final int status;
        public final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface Route {
        Object handle(Request request) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> openRoutes = new HashMap<>();
    public final Store store;

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        Routes.register(this);
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one) with a fresh store from the seed file. */
    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer(port, Store.fromSeed());
        stub.server.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server stand-in listening on " + stub.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A path that needs the caller's token. Paths are matched without regard to case. */
    public void route(String method, String path, Route route) {
        routes.put(key(method, path), route);
    }

    /** A path that answers without a token. */
    public void openRoute(String method, String path, Route route) {
        openRoutes.put(key(method, path), route);
    }

    private static String key(String method, String path) {
        return method + " " + path.toLowerCase(Locale.ROOT);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonElement body = null;
            try (InputStream in = exchange.getRequestBody()) {
                byte[] bytes = in.readAllBytes();
                if (bytes.length > 0) {
                    body = JsonParser.parseReader(new InputStreamReader(new java.io.ByteArrayInputStream(bytes), StandardCharsets.UTF_8));
                }
            }
            Object result;
            Route open = openRoutes.get(key(method, path));
            Route route = routes.get(key(method, path));
            if (open == null && route == null) {
                Route prefixed = findPrefixRoute(method, path);
                if (prefixed != null) {
                    open = prefixed;
                }
            }
            if (open != null) {
                result = open.handle(new Request(path, query, body, null));
            } else {
                JsonObject account = store.accountForToken(bearer(exchange.getRequestHeaders().getFirst("Authorization")));
                if (account == null) {
                    result = new Reply(401, message("Authorization has been denied for this request."));
                } else if (route == null) {
                    result = new Reply(404, message("No such path: " + method + " " + path));
                } else {
                    synchronized (store) {
                        result = route.handle(new Request(path, query, body, account));
                    }
                }
            }
            int status = 200;
            if (result instanceof Reply) {
                status = ((Reply) result).status;
                result = ((Reply) result).body;
            }
            send(exchange, status, result);
        } catch (Exception e) {
            send(exchange, 500, message(String.valueOf(e)));
        }
    }

    /** Open routes registered with a trailing '*' match every path under that prefix. */
    private Route findPrefixRoute(String method, String path) {
        String k = key(method, path);
        for (Map.Entry<String, Route> e : openRoutes.entrySet()) {
            String p = e.getKey();
            if (p.endsWith("*") && k.startsWith(p.substring(0, p.length() - 1))) {
                return e.getValue();
            }
        }
        return null;
    }

    private static String bearer(String header) {
        if (header == null) {
            return null;
        }
        return header.startsWith("Bearer ") ? header.substring(7) : header;
    }

    public static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, Object result) throws IOException {
        byte[] bytes = (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
