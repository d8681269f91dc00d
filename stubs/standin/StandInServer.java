// Stand-in for the app's backend (the API host, the FAQ host, the payment provider's pages and the update JSON):
// one small HTTP server on the loopback address, state held in memory, answers computed from what it is sent
// and what it holds. Start it with `java ... standin.StandInServer PORT`, or in-process with new StandInServer(0).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** One request: method, path, its path groups, query and form parameters, headers and body. */
    public static class Request {
        public final String method;
        public final String path;
        public final List<String> groups = new ArrayList<>();
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        public final String body;

        Request(HttpExchange exchange, String body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.headers = exchange.getRequestHeaders();
            this.body = body;
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body);
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        public String param(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        public JsonObject json() {
            return body == null || body.isEmpty() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
        }
    }

    /** An answer: status, content type and body. */
    public static class Reply {
        final int status;
        final String type;
        final String body;

        public Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", value instanceof String ? (String) value : GSON.toJson(value));
        }

        public static Reply ok(Object value) {
            return json(200, value);
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** Every request in arrival order, "METHOD path", for a run to look at. */
    public final List<String> log = new ArrayList<>();

    /** Riders, their tokens and the check of every authenticated path. */
    public final Riders riders = new Riders();

    /** The version that the update JSON names; the app's own unless a run sets another. */
    public volatile int latestVersionCode;
    public volatile String latestVersion;

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        readAppVersion(Paths.get("src/main/AndroidManifest.xml"));
        // the update JSON (AppUpdater's JSON form) at the path of the URL that the splash screen reads
        route("GET", "/example-bucket/apkVersion", r -> {
            JsonObject update = new JsonObject();
            update.addProperty("latestVersion", latestVersion);
            update.addProperty("latestVersionCode", latestVersionCode);
            update.addProperty("url", "market://details?id=tr.gov.ibb.itaksi");
            return Reply.ok(update);
        });
        // a run's own path: name another version in the update JSON
        route("POST", "/standin/update", r -> {
            latestVersionCode = Integer.parseInt(r.param("versionCode"));
            latestVersion = r.param("version") != null ? r.param("version") : String.valueOf(latestVersionCode);
            return Reply.ok("{}");
        });
        AuthPaths.register(this);
        GeoPaths.register(this);
        CallPaths.register(this);
        FinancePaths.register(this);
        TripPaths.register(this);
        HelpPaths.register(this);
        VoipPaths.register(this);
    }

    private void readAppVersion(Path manifest) throws IOException {
        latestVersionCode = 1;
        latestVersion = "1.0";
        if (!Files.exists(manifest)) return;
        String text = Files.readString(manifest);
        Matcher code = Pattern.compile("android:versionCode=\"(\\d+)\"").matcher(text);
        Matcher name = Pattern.compile("android:versionName=\"([^\"]+)\"").matcher(text);
        if (code.find()) latestVersionCode = Integer.parseInt(code.group(1));
        if (name.find()) latestVersion = name.group(1);
    }

    /** Adds a path: the method and a regular expression of the whole path; its groups reach the handler. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, pathRegex, handler));
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL of this server, the value of the app's itaksi.server setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try (InputStream in = exchange.getRequestBody()) {
            Request request = new Request(exchange, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            synchronized (log) {
                log.add(request.method + " " + request.path);
            }
            reply = Reply.json(404, "{\"message\":\"not found\"}");
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(request.path);
                if (!m.matches()) continue;
                if (!route.method.equals(request.method)) {
                    reply = Reply.json(405, "{\"message\":\"method not allowed\"}");
                    continue;
                }
                for (int i = 1; i <= m.groupCount(); i++) request.groups.add(m.group(i));
                synchronized (this) {
                    reply = route.handler.handle(request);
                }
                break;
            }
        } catch (Exception e) {
            reply = Reply.json(500, "{\"message\":\"" + e + "\"}");
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = new StandInServer(port).start();
        System.out.println("stand-in server on " + server.url() + " (set -Ditaksi.server=" + server.url() + ")");
    }
}
