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
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had: one HTTP server on 127.0.0.1:8090, the
 * address that the app's settings name. It loads its store from store.json beside this file at
 * start; changes stay in memory. Each part of the app registers its endpoints in its own class.
 */
public final class Backend {
    public static final int PORT = 8090;

    /** One endpoint: the answer is JSON (any object Gson writes), an HTML page (a String) or a file (bytes). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The body as sent, and its type. */
        public final byte[] body;
        public final String contentType;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            parse(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                this.body = in.readAllBytes();
                // a multipart body (an upload) is read by its endpoint
                String body = contentType.startsWith("multipart/") ? "" : new String(this.body, StandardCharsets.UTF_8);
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
    /** The path of each request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public Backend() throws IOException {
        store = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/store.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = bind();
        server.setExecutor(Executors.newCachedThreadPool());
        route("/files/", request -> Files.readAllBytes(new File("stubs/server/files", new File(request.path).getName()).toPath()));
        AppApi.register(this);
        AccountApi.register(this);
        AuthorApi.register(this);
        BindApi.register(this);
        ContactsApi.register(this);
        DrabeTroApi.register(this);
        HomeApi.register(this);
        LiveApi.register(this);
        NewsApi.register(this);
        SzrmApi.register(this);
        SearchApi.register(this);
        UgcApi.register(this);
        server.start();
    }

    /** Another run on this machine may hold the port for a while: wait for it (up to a minute). */
    private static HttpServer bind() throws IOException {
        for (int tries = 0; ; tries++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (java.net.BindException e) {
                if (tries == 120) throw e;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException stop) {
                    throw e;
                }
            }
        }
    }

    public void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            int code = 200;
            String type = "application/json; charset=utf-8";
            byte[] bytes;
            try {
                Object answer = handler.handle(new Request(exchange));
                if (answer instanceof byte[]) {
                    String guessed = URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath());
                    type = guessed == null ? "application/octet-stream" : guessed;
                    bytes = (byte[]) answer;
                } else if (answer instanceof String) {
                    type = "text/html; charset=utf-8";
                    bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
                } else {
                    bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                code = e instanceof java.nio.file.NoSuchFileException ? 404 : 500;
                bytes = ("{\"state\":false,\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            }
            requests.add(exchange.getRequestURI().getPath());
            System.out.println("BACKEND " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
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
