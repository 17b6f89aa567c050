// Stand-in for the app's backend server: in-process HTTP server with a routing table, sessions and seed data.
package com.library.employee.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes map a path (no leading "/") to a handler; "{name}" matches one segment, a final "**" the rest.
 * Paths under "api/" need a signed-in session unless the route was added with openRoute.
 * Collections: one per data/*.json file (a JSON array), named by the file's base name; handlers change them in place.
 */
public class FakeServer {
    public static final Gson GSON = new Gson();

    public interface Handler {
        Response handle(Request r) throws Exception;
    }

    public static class Part {
        public String name, fileName, contentType;
        public byte[] data;
    }

    public static class Session {
        public final String id;
        public JsonObject user;

        Session(String id, JsonObject user) {
            this.id = id;
            this.user = user;
        }
    }

    public static class Request {
        public String method, path, host, userAgent;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public final List<Part> parts = new ArrayList<>();
        /** Request headers (lower-case names) and the raw body, for routes that read them. */
        public final Map<String, String> headers = new HashMap<>();
        public byte[] body;
        public Map<String, String> vars = new HashMap<>();
        /** A JSON body as sent; its top-level values (and the items of top-level arrays) are also in params. */
        public JsonElement json;
        public Session session;
        FakeServer server;

        public String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String var(String name) {
            return vars.get(name);
        }

        public Part part(String name) {
            for (Part p : parts) if (p.name.equals(name)) return p;
            return null;
        }

        public JsonObject user() {
            return session.user;
        }

        /** The attendant record of the signed-in user, or null. */
        public JsonObject attendant() {
            return user() == null ? null : server.find("attendants", "commonUser.pkUser", str(user().get("pkUser")));
        }

        /** The server root as the client addressed it, ending with "/". */
        public String base() {
            return "http://" + host + "/";
        }

        void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response text(int status, String contentType, String body) {
            return new Response(status, contentType + ";charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(Object o) {
            return text(200, "application/json", o instanceof JsonElement ? o.toString() : GSON.toJson(o));
        }

        public static Response html(String html) {
            return text(200, "text/html", html);
        }

        public static Response redirect(String location, String html) {
            return text(302, "text/html", html).header("Location", location);
        }

        /** The backend's business error: HTTP 500 with a JSON body holding exMessage and stackTrace. */
        public static Response error(String exMessage) {
            JsonObject o = new JsonObject();
            o.addProperty("exception", "BusinessException");
            o.addProperty("exMessage", exMessage);
            o.add("stackTrace", new JsonArray());
            return text(500, "application/json", o.toString());
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static class Route {
        String[] segs;
        boolean open;
        Handler handler;

        Map<String, String> match(String[] path) {
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < segs.length; i++) {
                if (segs[i].equals("**") && i == segs.length - 1) {
                    vars.put("**", String.join("/", Arrays.copyOfRange(path, Math.min(i, path.length), path.length)));
                    return vars;
                }
                if (i >= path.length) return null;
                if (segs[i].startsWith("{") && segs[i].endsWith("}")) vars.put(segs[i].substring(1, segs[i].length() - 1), path[i]);
                else if (!segs[i].equals(path[i])) return null;
            }
            return segs.length == path.length ? vars : null;
        }
    }

    public final Map<String, List<JsonObject>> data = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private final List<Handler> filters = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;

    public static FakeServer start(int port) throws IOException {
        FakeServer s = new FakeServer();
        s.load(dataDir());
        CoreRoutes.register(s);
        NoticeRoutes.register(s);

        DoorRoutes.register(s);

        OfflineRoutes.register(s);

        MealRoutes.register(s);

        ActivityRoutes.register(s);

        MemberRoutes.register(s);

        RoomRoutes.register(s);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::serve);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public void route(String pattern, Handler handler) {
        addRoute(pattern, handler, false);
    }

    /** A route under api/ that answers without a signed-in session. */
    public void openRoute(String pattern, Handler handler) {
        addRoute(pattern, handler, true);
    }

    /** Runs before routing on every request; a non-null answer is sent instead of the route's. */
    public void filter(Handler handler) {
        filters.add(handler);
    }

    private void addRoute(String pattern, Handler handler, boolean open) {
        Route r = new Route();
        r.segs = pattern.split("/", -1);
        r.open = open;
        r.handler = handler;
        routes.add(r);
    }

    // ---- data ----

    public synchronized List<JsonObject> table(String name) {
        return data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String table, String path, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) if (String.valueOf(value).equals(str(path(o, path)))) out.add(o);
        return out;
    }

    public JsonObject find(String table, String path, Object value) {
        List<JsonObject> l = where(table, path, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A copy of the record that holder.key refers to by its pk field (or of holder.key itself if not found). */
    public JsonObject expand(JsonObject holder, String key, String table, String pkField) {
        JsonElement ref = holder.get(key);
        if (ref == null || !ref.isJsonObject()) return null;
        JsonObject rec = find(table, pkField, str(ref.getAsJsonObject().get(pkField)));
        return (rec != null ? rec : ref.getAsJsonObject()).deepCopy();
    }

    /** A page of the list: firstResult/maxResults (row offset) or page/size (1-based); all when neither is sent. */
    public static <T> List<T> page(List<T> l, Request r) {
        String first = r.param("firstResult"), max = r.param("maxResults"), page = r.param("page"), size = r.param("size");
        int n = !blank(max) ? Integer.parseInt(max) : !blank(size) ? Integer.parseInt(size) : l.size();
        int from = !blank(first) ? Integer.parseInt(first) : !blank(page) ? (Integer.parseInt(page) - 1) * n : 0;
        from = Math.max(0, Math.min(from, l.size()));
        return l.subList(from, Math.min(l.size(), from + Math.max(0, n)));
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    public static JsonElement path(JsonElement e, String dotted) {
        for (String k : dotted.split("\\.")) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(k);
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    public static String str(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Keeps only the fetchProperties paths ("a.b", "a" = whole value, "a.*" = all of a); no list = everything. */
    public static JsonElement fetch(JsonElement src, String props) {
        if (src == null) return JsonNull.INSTANCE;
        if (props == null || props.trim().isEmpty()) return src.deepCopy();
        if (src.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : src.getAsJsonArray()) out.add(fetch(e, props));
            return out;
        }
        if (!src.isJsonObject()) return src.deepCopy();
        JsonObject out = new JsonObject();
        for (String p : props.split(",")) if (!p.trim().isEmpty()) pick(src.getAsJsonObject(), out, p.trim().split("\\."), 0);
        return out;
    }

    private static void pick(JsonObject src, JsonObject out, String[] keys, int i) {
        if (keys[i].equals("*")) {
            for (Map.Entry<String, JsonElement> e : src.entrySet()) out.add(e.getKey(), e.getValue().deepCopy());
            return;
        }
        JsonElement v = src.get(keys[i]);
        if (v == null) return;
        if (i == keys.length - 1 || v.isJsonNull() || v.isJsonPrimitive()) {
            out.add(keys[i], v.deepCopy());
        } else if (v.isJsonObject()) {
            JsonElement o = out.get(keys[i]);
            if (o == null || !o.isJsonObject()) out.add(keys[i], o = new JsonObject());
            pick(v.getAsJsonObject(), o.getAsJsonObject(), keys, i + 1);
        } else {
            JsonArray sa = v.getAsJsonArray();
            JsonElement o = out.get(keys[i]);
            if (o == null || !o.isJsonArray() || o.getAsJsonArray().size() != sa.size()) {
                o = new JsonArray();
                for (JsonElement e : sa) o.getAsJsonArray().add(e.isJsonObject() ? new JsonObject() : e.deepCopy());
                out.add(keys[i], o);
            }
            for (int k = 0; k < sa.size(); k++)
                if (sa.get(k).isJsonObject()) pick(sa.get(k).getAsJsonObject(), o.getAsJsonArray().get(k).getAsJsonObject(), keys, i + 1);
        }
    }

    private static File dataDir() {
        String p = System.getProperty("fakeserver.data");
        if (p != null) return new File(p);
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (f.isDirectory()) return f;
        }
        throw new IllegalStateException("stubs/server/data not found");
    }

    private void load(File dir) throws IOException {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) return;
        for (File f : files) {
            List<JsonObject> list = table(f.getName().substring(0, f.getName().length() - 5));
            for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonArray())
                list.add(e.getAsJsonObject());
        }
    }

    // ---- sessions ----

    private Session newSession(JsonObject user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder id = new StringBuilder();
        for (byte x : b) id.append(String.format("%02X", x));
        Session s = new Session(id.toString(), user);
        sessions.put(s.id, s);
        return s;
    }

    public synchronized long signedInCount() {
        return sessions.values().stream().filter(x -> x.user != null).count();
    }

    /** Signs the user in under a fresh session id (sent back as JSESSIONID). */
    public void signIn(Request r, JsonObject user) {
        sessions.remove(r.session.id);
        r.session = newSession(user);
    }

    public void signOut(Request r) {
        sessions.remove(r.session.id);
        r.session = newSession(null);
    }

    public static String loginPage(String error) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>登录</title></head><body>"
                + (error == null ? "" : "<p class=\"error\">" + error + "</p>")
                + "<form action=\"j_spring_security_check\" method=\"post\"><input name=\"j_username\">"
                + "<input type=\"password\" name=\"j_password\"><button type=\"submit\">登录</button></form></body></html>";
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        Response res;
        Request r = new Request();
        String sid = null;
        try {
            r.server = this;
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host != null ? host : "127.0.0.1:" + http.getAddress().getPort();
            r.userAgent = ex.getRequestHeaders().getFirst("User-Agent");
            parseForm(ex.getRequestURI().getRawQuery(), r);
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            readBody(ex, r);
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) for (String c : cookies)
                for (String kv : c.split(";")) {
                    String[] p = kv.trim().split("=", 2);
                    if (p.length == 2 && p[0].equals("JSESSIONID")) sid = p[1];
                }
            synchronized (this) {
                r.session = sid == null ? null : sessions.get(sid);
                if (r.session == null) r.session = newSession(null);
                res = dispatch(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = Response.error(String.valueOf(e));
        }
        if (r.session != null && !r.session.id.equals(sid))
            res.header("Set-Cookie", "JSESSIONID=" + r.session.id + "; Path=/; HttpOnly");
        for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(res.body);
        }
    }

    private Response dispatch(Request r) throws Exception {
        for (Handler f : filters) {
            Response early = f.handle(r);
            if (early != null) return early;
        }
        String[] segs = r.path.split("/", -1);
        for (Route rt : routes) {
            Map<String, String> vars = rt.match(segs);
            if (vars == null) continue;
            if (r.path.startsWith("api/") && !rt.open && r.user() == null) break;
            r.vars = vars;
            return rt.handler.handle(r);
        }
        if (r.path.startsWith("api/") && r.user() == null) return Response.html(loginPage(null));
        return Response.text(404, "text/plain", "Not Found: " + r.path);
    }

    private static void parseForm(String raw, Request r) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            r.add(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void readBody(HttpExchange ex, Request r) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        }
        byte[] body = r.body = bos.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r);
        } else if (type.startsWith("application/json")) {
            r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (r.json.isJsonObject()) for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
                JsonArray items = new JsonArray();
                if (e.getValue().isJsonArray()) items = e.getValue().getAsJsonArray();
                else items.add(e.getValue());
                for (JsonElement v : items) if (v.isJsonPrimitive()) r.add(e.getKey(), v.getAsString());
            }
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) multipart(body, m.group(1), r);
        }
    }

    private static void multipart(byte[] body, String boundary, Request r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) return;
            start += 2;
            int next = indexOf(body, delim, start), hdrEnd = indexOf(body, blank, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) return;
            String hdrs = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = attr(hdrs, "(?<![A-Za-z])name");
            p.fileName = attr(hdrs, "filename");
            Matcher ct = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(hdrs);
            p.contentType = ct.find() ? ct.group(1) : null;
            p.data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            if (p.name != null) {
                if (p.fileName == null) r.add(p.name, new String(p.data, StandardCharsets.UTF_8));
                else r.parts.add(p);
            }
            pos = next;
        }
    }

    private static String attr(String headers, String name) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
