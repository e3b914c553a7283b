package farmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;

/**
 * Stand-in replacement for the farm platform server, used by the app's tests (started in-process)
 * and by the README's start command (main, as its own process). Listens on 127.0.0.1 at the port
 * of R.string.url.
 *
 * POST, any path (the app posts to R.string.url, e.g. /zhny/): form field p (urlencoded, UTF-8) or
 * multipart/form-data with parts p, file, file2. p = {"h":{"p":pid},"b":{name: request,...}}; each
 * name is dispatched on the text before '#'; the answer is {"h":{"is":0},"b":{name: reply,...}}
 * (unknown name: {"error":"unknown <name>"}).
 *
 * GET, files: everything after the first "/files/" of the path, e.g. with url http://127.0.0.1:P/zhny/
 *   /zhny/files/up/<id>   a file uploaded in a multipart POST (its URL is Call.Upload.url)
 *   /zhny/files/<rel>     the static file stubs/server/data/files/<rel> (update package, images)
 */
public final class FarmServer {
    private static final Pattern URL_STRING = Pattern.compile("<string\\s+name=\"url\"\\s*>\\s*([^<\\s]*)\\s*</string>");

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Call.Upload> uploads = new ConcurrentHashMap<>();
    private final Store store = new Store(Store.findDataDir());
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final int port;

    /** Every area's handlers; adding an area is one line here. */
    private void registerAreas() {
        InitHandlers.register(this);
        AreaHandlers.register(this);
        NewsHandlers.register(this);
        StartHandlers.register(this);
        UserHandlers.register(this);
        ProductHandlers.register(this);
        AlarmHandlers.register(this);
        MonitorHandlers.register(this);
        ManagerHandlers.register(this);
        HomeHandlers.register(this);
    }

    private FarmServer(int port) throws IOException {
        registerAreas();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    public static FarmServer start(int port) {
        try {
            return new FarmServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("farm server cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return port; }

    public Store store() { return store; }

    public void handle(String name, Handler h) { handlers.put(name, h); }

    /** The port in the url string of strings.xml (80 if the url names none). */
    public static int portFromStrings(File stringsXml) {
        try {
            Matcher m = URL_STRING.matcher(new String(Files.readAllBytes(stringsXml.toPath()), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("no <string name=\"url\"> in " + stringsXml);
            int p = URI.create(m.group(1)).getPort();
            return p < 0 ? 80 : p;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + stringsXml, e);
        }
    }

    /** Args: optional path of strings.xml (default src/main/res/values/strings.xml from the project root). */
    public static void main(String[] args) throws Exception {
        int port = portFromStrings(new File(args.length > 0 ? args[0] : "src/main/res/values/strings.xml"));
        start(port);
        System.out.println("farm server on " + port);
        Thread.currentThread().join();
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            if ("POST".equals(ex.getRequestMethod())) post(ex);
            else if ("GET".equals(ex.getRequestMethod())) get(ex);
            else send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8",
                    ("{\"h\":{\"is\":-1,\"error\":" + JSONObject.quote(String.valueOf(e)) + "}}").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void post(HttpExchange ex) throws Exception {
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String p;
        Map<String, Call.Upload> files = new HashMap<>();
        if (type.toLowerCase().startsWith("multipart/form-data")) {
            String dir = ex.getRequestURI().getPath();
            String base = "http://127.0.0.1:" + port + dir.substring(0, dir.lastIndexOf('/') + 1) + "files/up/";
            p = multipart(body, type, files, base);
        } else {
            p = form(new String(body, StandardCharsets.UTF_8)).get("p");
        }
        if (p == null) p = form(String.valueOf(ex.getRequestURI().getRawQuery())).get("p");
        if (p == null) throw new IllegalArgumentException("no field p");
        JSONObject env = new JSONObject(p);
        JSONObject b = env.optJSONObject("b"), out = new JSONObject();
        Call call = new Call(env.optJSONObject("h") == null ? "" : env.getJSONObject("h").optString("p"), files, store);
        if (b != null) {
            synchronized (store) {
                for (Iterator<String> it = b.keys(); it.hasNext(); ) {
                    String name = it.next();
                    out.put(name, dispatch(name, b.optJSONObject(name), call));
                }
            }
        }
        JSONObject reply = new JSONObject().put("h", new JSONObject().put("is", 0)).put("b", out);
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject dispatch(String name, JSONObject req, Call call) {
        int hash = name.indexOf('#');
        Handler h = handlers.get(hash < 0 ? name : name.substring(0, hash));
        if (h == null) return error("unknown " + name);
        try {
            JSONObject r = h.handle(req == null ? new JSONObject() : req, call);
            return r == null ? new JSONObject() : r;
        } catch (Exception e) {
            return error(String.valueOf(e));
        }
    }

    private static JSONObject error(String msg) {
        return new JSONObject(java.util.Collections.singletonMap("error", msg));
    }

    private void get(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int at = path.indexOf("/files/");
        String rel = at < 0 ? "" : path.substring(at + "/files/".length());
        Call.Upload up = uploads.get(rel);
        if (up != null) {
            send(ex, 200, up.contentType, up.data);
            return;
        }
        File f = new File(new File(store.dir(), "files"), rel);
        if (at < 0 || rel.isEmpty() || rel.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String t = URLConnection.guessContentTypeFromName(f.getName());
        send(ex, 200, t == null ? "application/octet-stream" : t, Files.readAllBytes(f.toPath()));
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    /** Parses multipart/form-data: returns part p as text, keeps the file parts in files and uploads. */
    private String multipart(byte[] body, String type, Map<String, Call.Upload> files, String base) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) throw new IllegalArgumentException("multipart without boundary");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        String p = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2); // drop CRLF before delimiter
            String name = attr(head, "name"), fileName = attr(head, "filename");
            Matcher ct = Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n]+)").matcher(head);
            if (fileName == null && "p".equals(name)) {
                p = new String(data, StandardCharsets.UTF_8);
            } else if (name != null) {
                String ext = fileName != null && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
                String id = store.newId("f") + ext;
                Call.Upload up = new Call.Upload(id, fileName, ct.find() ? ct.group(1).trim() : "application/octet-stream",
                        data, base + id);
                uploads.put("up/" + id, up);
                files.put(name, up);
            }
            pos = next;
        }
        return p;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] n, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // no keep-alive: the app's pooled client would reuse a connection to a server a test stopped
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(data); }
    }
}
