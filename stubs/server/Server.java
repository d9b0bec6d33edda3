// Stands in for the app's own server (and the third-party book site and stats host it calls), which
// can't be had: a small HTTP server on loopback answering each endpoint the client calls from the
// made data set in stubs/server/data plus in-memory state for what clients post.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Entry points: {@link #start(int)} (0 = a free port) returns the bound port, {@link #baseUrl()} the
 * base URL every client base points at, {@link #stop()}. Data is read from stubs/server/data under
 * the project dir, or from the directory named by the system property {@code server.data}.
 */
public final class Server {

    /** One group of endpoints: answers the request or returns null when the path is not its own. */
    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private static HttpServer http;
    private static ExecutorService pool;
    private static Data data;
    private static final List<Handler> HANDLERS = new ArrayList<>();

    private Server() {
    }

    public static synchronized int start(int port) throws IOException {
        if (http != null) {
            return http.getAddress().getPort();
        }
        data = Data.load();
        HANDLERS.clear();
        HANDLERS.add(new BookApi(data));
        HANDLERS.add(new StoreApi(data));
        HANDLERS.add(new UserApi(data));
        HANDLERS.add(new CommentApi(data));
        HANDLERS.add(new ServiceApi(data));
        HANDLERS.add(new PluginApi());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.createContext("/", Server::serve);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.start();
        return http.getAddress().getPort();
    }

    public static synchronized String baseUrl() {
        return http == null ? null : "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
            pool = null;
        }
    }

    /** Data and state of the running server (for a test that wants to know what was posted). */
    public static synchronized Data data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server stand-in on http://127.0.0.1:" + port + " (data: " + data.dir + ")");
    }

    private static void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex);
            reply = null;
            for (Handler h : HANDLERS) {
                reply = h.handle(req);
                if (reply != null) break;
            }
            if (reply == null) {
                reply = Reply.json(404, obj("code", 404, "msg", "没有这个接口: " + req.path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, obj("code", 500, "msg", "服务器错误: " + e));
        }
        byte[] body = reply.body;
        if (reply.gzip) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                gz.write(body);
            }
            body = bos.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---------------------------------------------------------------- request

    /** A parsed request: path, merged query and form parameters, headers and the raw body. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final byte[] body;
        final HttpExchange ex;
        JsonObject json;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            parseQuery(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String ct = header("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (ct.contains("json") || text.startsWith("{")) {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (e.isJsonObject()) {
                        json = e.getAsJsonObject();
                        for (Map.Entry<String, JsonElement> en : json.entrySet()) {
                            if (en.getValue().isJsonPrimitive()) params.put(en.getKey(), en.getValue().getAsString());
                        }
                    }
                } catch (RuntimeException ignored) {
                    // not JSON after all
                }
            } else if (ct.contains("multipart/form-data") && ct.contains("boundary=")) {
                parseMultipart(text, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").trim());
            } else if (ct.contains("form-urlencoded") || (text.contains("=") && !ct.contains("octet"))) {
                parseQuery(text);
            }
        }

        /** The text fields of a multipart form (file parts are kept as their text too; none is used). */
        private void parseMultipart(String text, String boundary) {
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (head < 0 || name < 0 || name > head) continue;
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(head + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                params.put(key, value);
            }
        }

        private void parseQuery(String q) {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("[&?]")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                try {
                    params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    params.put(k, v);
                }
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** A parameter, else the header of that name, else "". */
        String p(String name) {
            String v = params.get(name);
            if (v == null) v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** The first non-empty of several parameter names. */
        String any(String... names) {
            for (String n : names) {
                String v = p(n);
                if (!v.isEmpty() && !"null".equals(v)) return v;
            }
            return "";
        }

        int i(String name, int def) {
            return toInt(p(name), def);
        }

        /** The user id the request names; "0" when nobody is signed in. */
        String uid() {
            String u = any("uid", "userId", "e_uid");
            return u.isEmpty() || u.startsWith("-") ? "0" : u;
        }

        /** The base URL the client reached us with, for links in answers. */
        String base() {
            String host = header("Host");
            return "http://" + (host.isEmpty() ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host);
        }

        boolean is(String... paths) {
            for (String s : paths) if (path.equals(s)) return true;
            return false;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static int toInt(String s, int def) {
        if (s == null) return def;
        // Leading digits only, so "12abc" (a query glued to the next pair) still reads 12.
        int end = 0;
        String t = s.trim();
        if (t.startsWith("-")) end = 1;
        while (end < t.length() && Character.isDigit(t.charAt(end))) end++;
        try {
            return Integer.parseInt(t.substring(0, end));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- reply

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        boolean gzip;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement e) {
            return json(200, e);
        }

        static Reply text(String s) {
            return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Reply bytes(byte[] b) {
            return new Reply(200, "application/octet-stream", b);
        }

        static Reply html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1>" + body + "</body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- tiny JSON helper over Gson

    /** A JSON object from key/value pairs; values are converted by {@link #tree(Object)}. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add(String.valueOf(kv[i]), tree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object it : items) a.add(tree(it));
        return a;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) return arr((Iterable<?>) v);
        return GSON.toJsonTree(v);
    }

    /** The usual envelope of the app's server: code 0 and the data. */
    static JsonObject ok(Object data) {
        return obj("code", 0, "msg", "成功", "message", "成功", "error_code", "0", "errorMsg", "", "data", data);
    }

    static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg, "message", msg, "error_code", String.valueOf(code), "errorMsg", msg);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) {
        return toInt(s(o, k), 0);
    }

    /** One page of a list: page numbers start at startPage (0 or 1, as the endpoint counts). */
    static <T> List<T> page(List<T> all, int page, int size, int startPage) {
        if (size <= 0) size = 10;
        int from = Math.max(0, (page - startPage) * size);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
