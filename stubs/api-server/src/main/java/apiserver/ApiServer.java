package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had: a small working replacement that keeps its
 * state in memory, seeded from the JSON files under seed/. Every answer is
 * {"code": 200 | other, "msg": ..., "result": ...}; the caller is the user whose token it sends.
 * Images under seed/img/ and the update package under seed/apk/ are served as they are, at
 * img/NAME and apk/NAME.
 *
 * Run alone: java -cp ... apiserver.ApiServer PORT
 */
public class ApiServer {

    /** One endpoint: reads the request, answers with a result or throws Refused. */
    public interface Route {
        Object handle(Request request);
    }

    /** A refusal answered with the server's message. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(String msg) {
            this(400, msg);
        }

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** What a request sends: its path, its parameters (query, form and multipart text) and token. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        public final String token;

        Request(String path, Map<String, String> params, Map<String, byte[]> files, String token) {
            this.path = path;
            this.params = params;
            this.files = files;
            this.token = token;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String require(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new Refused("缺少参数 " + name);
            }
            return v;
        }

        public int getInt(String name, int fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v.trim());
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Route> routes = new HashMap<>();
    public final Store store = new Store();
    private HttpServer server;

    public ApiServer() {
        AppRoutes.register(this);
        HomeRoutes.register(this);
        MallRoutes.register(this);
        LearningRoutes.register(this);
        LoginRoutes.register(this);
        MineRoutes.register(this);
        QuestionBankRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the app is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        boolean image = path.startsWith("img/");
        InputStream file = image || path.startsWith("apk/") ? ApiServer.class.getResourceAsStream("/seed/" + path) : null;
        if (file != null) {
            byte[] bytes = readAll(file);
            exchange.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            Multipart.parse(body, type, params, files);
        } else if (type != null && type.contains("json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        JsonObject answer = new JsonObject();
        int status = 200;
        Route route = routes.get(path);
        if (route == null) {
            status = 404;
            answer.addProperty("code", 404);
            answer.addProperty("msg", "no such path: " + path);
        } else {
            try {
                Object result;
                synchronized (store) {
                    result = route.handle(new Request(path, params, files, token));
                }
                answer.addProperty("code", 200);
                answer.addProperty("msg", result instanceof Message ? ((Message) result).msg : "成功");
                answer.add("result", GSON.toJsonTree(result instanceof Message ? ((Message) result).result : result));
            } catch (Refused e) {
                answer.addProperty("code", e.code);
                answer.addProperty("msg", e.getMessage());
            }
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A success whose msg is not the plain "成功". */
    public static class Message {
        final String msg;
        final Object result;

        public Message(String msg, Object result) {
            this.msg = msg;
            this.result = result;
        }
    }

    static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static JsonObject readSeed(String name) {
        InputStream in = ApiServer.class.getResourceAsStream("/seed/" + name + ".json");
        if (in == null) {
            return new JsonObject();
        }
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = new ApiServer().start(port);
        System.out.println("API stand-in listening on " + server.baseUrl());
    }
}
