package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had: one HTTP server on 127.0.0.1:8090, the
 * address that the app's settings name. It loads its store from store.json beside this file at
 * start; changes stay in memory. Each part of the app registers its endpoints in its own class.
 */
public final class Backend {
    public static final int PORT = 8090;

    /** One endpoint: the answer is JSON (any object Gson writes) or, as a String, an HTML page. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (body.trim().startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                } else {
                    parse(body);
                }
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        public String get(String key, String fallback) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(get(key, String.valueOf(fallback)));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    public final JsonObject store;
    private final HttpServer server;

    public Backend() throws IOException {
        store = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/store.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        DrabeTroApi.register(this);
    }

    public void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            int code = 200;
            String type = "application/json; charset=utf-8";
            String body;
            try {
                Object answer = handler.handle(new Request(exchange));
                if (answer instanceof String) {
                    type = "text/html; charset=utf-8";
                    body = (String) answer;
                } else {
                    body = new Gson().toJson(answer);
                }
            } catch (Exception e) {
                code = 500;
                body = "{\"state\":false,\"message\":\"" + e + "\"}";
            }
            System.out.println("BACKEND " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    public void stop() {
        server.stop(0);
    }
}
