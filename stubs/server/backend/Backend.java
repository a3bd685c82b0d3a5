/*
 * Stand-in for the InstApp web service (not the original server). It answers the form posts,
 * multipart posts and GETs the app makes to https://api.example/demo/instapp/... and
 * https://server.example/demo/instapp/..., from an in-memory State seeded by backend-data.json.
 * Start: Backend.start() (binds to the address of the host name api.example: HTTPS on port 443 with the
 * self-signed certificate in backend.p12; plain HTTP on port 80 serves only the uploaded pictures) or main().
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    static final int IMAGE_SIZE = 200;
    private static HttpServer server;
    static State state;

    /**
     * Starts the server once; later calls do nothing, also from another class loader of the same
     * JVM (a Robolectric sandbox), which the system property backend.started tells.
     */
    public static synchronized void start() throws IOException {
        if (server != null || System.getProperty("backend.started") != null) return;
        String data = System.getProperty("backend.data", "stubs/server/backend-data.json");
        state = new State(data);
        InetAddress address = InetAddress.getByName("api.example");
        server = HttpServer.create(new InetSocketAddress(address, 80), 0);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        try {
            char[] password = "backend-stub".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "stubs/server/backend.p12"))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        for (HttpServer s : new HttpServer[]{server, secure}) {
            s.createContext(s == secure ? "/" : "/demo/instapp/uploads/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            s.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }
            }));
            s.start();
        }
        System.setProperty("backend.started", address.getHostAddress());
        System.out.println("[backend] serving api.example and server.example on " + address.getHostAddress() + ":443 (pictures also on :80)");
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /* ---------------- request ---------------- */

    static class FilePart {
        String filename, contentType;
        byte[] bytes;
    }

    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, FilePart> files = new HashMap<>();

        String get(String key) {
            return params.get(key);
        }

        int num(String key, int otherwise) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return otherwise;
            }
        }

        /** Values posted as key[0], key[1], ... in index order. */
        List<String> list(String key) {
            TreeMap<Integer, String> byIndex = new TreeMap<>();
            for (Map.Entry<String, String> e : params.entrySet()) {
                String k = e.getKey();
                if (k.startsWith(key + "[") && k.endsWith("]")) {
                    try {
                        byIndex.put(Integer.parseInt(k.substring(key.length() + 1, k.length() - 1)), e.getValue());
                    } catch (NumberFormatException ignored) {
                        // not an indexed value
                    }
                }
            }
            return new ArrayList<>(byIndex.values());
        }

        /** One page of a list, from the posted offset and limit; the whole list when no offset is posted. */
        <T> List<T> page(List<T> all) {
            if (params.get("offset") == null) return new ArrayList<>(all);
            int offset = Math.max(0, num("offset", 0));
            int limit = num("limit", 15);
            if (limit <= 0) limit = 15;
            if (offset >= all.size()) return new ArrayList<>();
            return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + limit)));
        }

        /** True when the posted search text (key) is empty or found in one of the values, ignoring case. */
        boolean matches(String key, String... values) {
            String q = params.get(key);
            if (q == null || q.trim().length() == 0) return true;
            q = q.trim().toLowerCase();
            for (String v : values) if (v != null && v.toLowerCase().contains(q)) return true;
            return false;
        }
    }

    /* ---------------- serving ---------------- */

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/" + State.UPLOADS)) {
                serveImage(ex, path.substring(State.UPLOADS.length() + 1));
                return;
            }
            if (!path.startsWith("/demo/instapp/web_service/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String endpoint = path.substring("/demo/instapp/web_service/".length());
            if (endpoint.endsWith("/") && endpoint.length() > 1) endpoint = endpoint.substring(0, endpoint.length() - 1);
            Req req = read(ex);
            JsonObject reply;
            synchronized (state) {
                reply = AccountApi.handle(endpoint, req, state);
                if (reply == null) reply = StoreApi.handle(endpoint, req, state);
                if (reply == null) reply = CartApi.handle(endpoint, req, state);
                if (reply == null) reply = DealApi.handle(endpoint, req, state);
                if (reply == null) reply = ChatApi.handle(endpoint, req, state);
                if (reply == null) reply = NotificationApi.handle(endpoint, req, state);
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static void serveImage(HttpExchange ex, String name) throws IOException {
        State.Upload upload;
        boolean known;
        synchronized (state) {
            known = state.images.containsKey(name);
            upload = state.images.get(name);
        }
        if (!known) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (upload != null) {
            send(ex, 200, upload.type, upload.bytes);
        } else {
            send(ex, 200, "image/png", placeholder(name));
        }
    }

    private static final Color[] COLOURS = {
            new Color(0x4A90A4), new Color(0x7BAE5A), new Color(0xD9A441), new Color(0xB85C5C), new Color(0x8A6FB0)};
    private static final Map<Integer, byte[]> pngs = new HashMap<>();

    /** A solid-colour PNG; the colour is picked from the file name. */
    static synchronized byte[] placeholder(String name) throws IOException {
        int i = (name.hashCode() & 0x7fffffff) % COLOURS.length;
        byte[] png = pngs.get(i);
        if (png == null) {
            BufferedImage img = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(COLOURS[i]);
            g.fillRect(0, 0, IMAGE_SIZE, IMAGE_SIZE);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            pngs.put(i, png);
        }
        return png;
    }

    /* ---------------- body parsing ---------------- */

    private static Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, type, req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), req.params);
        }
        return req;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        for (String pair : form.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String type, Req req) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring("boundary=".length()).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the next boundary
            byte[] content = new byte[Math.max(0, contentEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            String filename = headerValue(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    FilePart f = new FilePart();
                    f.filename = filename;
                    f.bytes = content;
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) f.contentType = line.substring(13).trim();
                    }
                    req.files.put(name, f);
                } else {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /* ---------------- JSON helpers ---------------- */

    /** An object from key/value pairs; null values are left out, as the app's Gson leaves such fields null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String key, Object value) {
        if (value == null) return;
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, String.valueOf(value));
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    static JsonObject status(boolean ok) {
        return obj("status", ok ? "1" : "0");
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
