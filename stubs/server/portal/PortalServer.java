// Stand-in for the app's job-portal server, used by the tests and the start command.
package portal;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class PortalServer {
    static final String JSON = "application/json; charset=utf-8";
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("GetInstituteDetails", "GetCandidateLogin",
            "CandidateForgotPassword", "CandidateForgotPasswordOTPVerify", "ChangePassword", "GetMessageDetails"));
    static final SecureRandom RND = new SecureRandom();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final JsonObject db;
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>(), otps = new HashMap<>(), resets = new HashMap<>();
    private HttpServer http;

    private PortalServer(JsonObject db) {
        this.db = db;
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("files").entrySet())
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("docs").entrySet())
            files.put(e.getKey(), pdf(GSON.fromJson(e.getValue(), String[].class)));
    }

    public static PortalServer start() {
        try (Reader in = new InputStreamReader(PortalServer.class.getResourceAsStream("/portal/seed.json"), UTF_8)) {
            PortalServer s = new PortalServer(JsonParser.parseReader(in).getAsJsonObject());
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r)));
            Thread t = daemon(s.http::start);
            t.start();
            t.join();
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "portal");
        t.setDaemon(true);
        return t;
    }

    public String baseUrl() { return root() + "/api"; }

    public void stop() { http.stop(0); }

    public synchronized JsonObject candidate(String username) { return find("candidates", "username", username); }

    public synchronized String tokenOf(String username) {
        for (Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(username)) return e.getKey();
        return null;
    }

    public synchronized String lastOtp(String username) { return otps.get(username); }

    public synchronized String issueAutoLoginToken(String username) {
        String t = hex(8);
        candidate(username).addProperty("AutoLoginToken", t);
        return t;
    }

    /** Sends a push to the user as FCM would carry it: logged for /User/Notification, data returned for delivery. */
    public synchronized Map<String, String> push(String username, String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        JsonObject c = candidate(username);
        if (!c.has("Sent")) c.add("Sent", new JsonArray());
        c.getAsJsonArray("Sent").add(obj("Title", m.getOrDefault("Title", ""), "Description", m.getOrDefault("Description", ""),
                "Send", new java.text.SimpleDateFormat("dd/MM/yyyy hh:mm a").format(new Date())));
        return m;
    }

    public JsonObject data() { return db; }

    String root() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    String url(String p) { return p.isEmpty() || p.startsWith("http") ? p : root() + "/" + p; }

    String store(String name, byte[] data) {
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, data);
        return root() + "/files/" + name;
    }

    JsonObject find(String list, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(list))
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    static final class Req {
        final PortalServer s;
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        JsonObject body = new JsonObject(), c;
        String fileName;
        byte[] fileBytes;

        Req(PortalServer s) { this.s = s; }

        String p(String k) { return p.containsKey(k) ? p.get(k) : ""; }

        int i(String k) {
            try { return (int) Double.parseDouble(p(k).trim()); } catch (NumberFormatException e) { return 0; }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] f;
                synchronized (this) { f = files.get(path.substring(7)); }
                if (f == null) send(ex, 404, JSON, obj("Message", "File not found"));
                else send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf" : "application/octet-stream", f);
                return;
            }
            Method m = route(path.replaceFirst("^/api/(User|UserInterface)/", ""));
            if (m == null || !path.startsWith("/api/")) { send(ex, 404, JSON, obj("Message", "Not found")); return; }
            Req r = new Req(this);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            byte[] in = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) multipart(r, in, ct);
            else if (in.length > 0) {
                r.body = JsonParser.parseString(new String(in, UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.body.entrySet())
                    if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
            }
            synchronized (this) {
                if (!OPEN.contains(m.getName())) {
                    String user = tokens.get(r.p("Token"));
                    if (user == null) { send(ex, 401, JSON, obj("Message", "TokenException")); return; }
                    r.c = candidate(user);
                }
                JsonElement out = (JsonElement) m.invoke(null, r);
                if (out == null) send(ex, 404, JSON, obj("Message", "Not found"));
                else send(ex, 200, JSON, out);
            }
        } catch (JsonParseException | IllegalStateException e) {
            send(ex, 400, JSON, obj("Message", "Bad request"));
        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, obj("Message", "Server error"));
        }
    }

    static Method route(String name) {
        for (Class<?> k : new Class<?>[]{UserApi.class, JobApi.class})
            try {
                Method m = k.getDeclaredMethod(name, Req.class);
                if (m.getReturnType() == JsonElement.class) return m;
            } catch (NoSuchMethodException ignored) {
            }
        return null;
    }

    static void send(HttpExchange ex, int code, String type, JsonElement body) throws IOException {
        send(ex, code, type, GSON.toJson(body).getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (IllegalArgumentException | UnsupportedEncodingException e) { return s; }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    static void multipart(Req r, byte[] body, String ct) {
        String b = "--" + ct.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), s = new String(body, ISO_8859_1);
        for (int i = s.indexOf(b), next; i >= 0 && (next = s.indexOf(b, i + b.length())) >= 0; i = next) {
            String part = s.substring(i + b.length(), next);
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), name = attr(head, "name"), file = attr(head, "filename");
            byte[] data = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
            if (file != null) { r.fileName = file; r.fileBytes = data; }
            else if (name != null) r.p.put(name, new String(data, UTF_8));
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static byte[] pdf(String... lines) {
        StringBuilder t = new StringBuilder("BT /F1 11 Tf 14 TL 50 806 Td");
        int n = 0;
        for (String l : lines)
            for (String w : l.replaceAll("[^\\x20-\\x7e]", "?").split("(?<=\\G.{90})"))
                if (n++ < 54) t.append("\n(").append(w.replaceAll("([()\\\\])", "\\\\$1")).append(") '");
        t.append("\nET");
        String[] o = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>", "<</Length " + t.length() + ">>\nstream\n" + t + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[o.length];
        for (int i = 0; i < o.length; i++) {
            off[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(o[i]).append("\nendobj\n");
        }
        int x = b.length();
        b.append("xref\n0 6\n0000000000 65535 f \n");
        for (int v : off) b.append(String.format("%010d 00000 n \n", v));
        b.append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(x).append("\n%%EOF\n");
        return b.toString().getBytes(ISO_8859_1);
    }
}
