// Replacement for the app's REST server: HTTP transport and routing. Every endpoint is
// POST /v1/<name> with a form body (v1/imageupload: multipart with userId/token in the query);
// answers are {"code","msg","data"}. Also serves GET /v1/image and the update download.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    static final String DOWNLOAD_PATH = "/download/app.apk";

    private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");

    private final Store store = new Store();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String host;

    private ApiServer(String host, int port) throws IOException {
        this.host = host;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
    }

    /** Port from args[0] or -Dserver.port (default 8080), host from -Dserver.host (127.0.0.1). */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : Store.setting("server.port", "8080"));
        String host = Store.setting("server.host", "127.0.0.1");
        ApiServer server = start(host, port);
        System.out.println("listening on http://" + host + ":" + server.port() + "/");
    }

    /** Starts a server with its own empty state; port 0 picks a free port. */
    public static ApiServer start(String host, int port) throws IOException {
        return new ApiServer(host, port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        String h = host.equals("0.0.0.0") || host.equals("::") ? "127.0.0.1" : host;
        return "http://" + h + ":" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued to this mobile (what the SMS would carry), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastSmsCode(mobile);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String code = null;
        try {
            if (method.equals("GET") && path.equals("/v1/image")) {
                status = sendImage(ex);
            } else if (method.equals("GET") && path.equals(DOWNLOAD_PATH)) {
                status = sendApk(ex);
            } else if (method.equals("POST") && path.startsWith("/v1/")) {
                code = api(ex, path.substring("/v1/".length()));
                status = code == null ? 404 : 200;
            } else {
                status = 404;
            }
            if (status == 404) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            send(ex, 500, "text/plain; charset=utf-8", "server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            System.out.println(method + " " + path + " -> " + status + (code == null ? "" : " " + code));
            ex.close();
        }
    }

    /** Answers one v1/ call; returns the result code, or null for an unknown endpoint. */
    private String api(HttpExchange ex, String name) throws IOException {
        Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] image = null;
        String imageType = null;
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            Map<String, byte[]> parts = new HashMap<String, byte[]>();
            Map<String, String> types = new HashMap<String, String>();
            parseMultipart(body, boundary(contentType), parts, types);
            image = parts.get("image");
            imageType = image == null ? null : imageType(image, types.get("image"));
        } else {
            p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        String hostHeader = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (hostHeader == null ? host + ":" + port() : hostHeader) + "/";
        String code;
        String json;
        synchronized (store) {
            try {
                Object data = route(name, p, image, imageType, base);
                if (data == NOT_FOUND) {
                    return null;
                }
                code = Store.OK;
                json = Json.result(code, "成功", data);
            } catch (Store.Fail f) {
                code = f.code;
                json = Json.result(code, f.getMessage(), null);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        return code;
    }

    private static final Object NOT_FOUND = new Object();

    private Object route(String name, Map<String, String> p, byte[] image, String imageType, String base) {
        // Calls that work without a session.
        if (name.equals("init")) {
            return store.init(p, base);
        } else if (name.equals("loginsmscode")) {
            return store.smsCode(p);
        } else if (name.equals("login")) {
            return store.loginMobile(p);
        } else if (name.equals("loginwechat")) {
            return store.loginOpenId("wechat", p);
        } else if (name.equals("loginqq")) {
            return store.loginOpenId("qq", p);
        } else if (name.equals("dogbreeds")) {
            return store.dogBreeds();
        } else if (name.equals("placecorrectiontexts")) {
            return store.correctionTexts();
        }
        switch (name) {
            case "user":
                return store.user(store.auth(p));
            case "userupdate":
                return store.userUpdate(store.auth(p), p);
            case "usercenter":
                return store.userCenter(store.auth(p));
            case "dog":
                store.auth(p);
                return store.dog(p);
            case "dogcreate":
                return store.dogCreate(store.auth(p), p);
            case "dogupdate":
                return store.dogUpdate(store.auth(p), p);
            case "imageupload":
                store.auth(p);
                return store.imageUpload(image, imageType);
            case "surroundings":
                return store.surroundings(store.auth(p), p);
            case "placedetail":
                store.auth(p);
                return store.placeDetail(p);
            case "placecreate":
                return store.placeCreate(store.auth(p), p);
            case "notices":
                return store.notices(store.auth(p), p);
            case "noticeread":
                return store.noticeRead(store.auth(p), p);
            case "reds":
                return store.reds(store.auth(p));
            case "redopen":
                return store.redOpen(store.auth(p), p);
            case "sharecallback":
                return store.shareCallback(store.auth(p), p);
            case "walkstart":
                return store.walkStart(store.auth(p), p);
            case "walk":
                return store.walk(store.auth(p), p);
            case "walkend":
                return store.walkEnd(store.auth(p));
            case "walkforcingend":
                return store.walkForcingEnd(store.auth(p));
            case "walks":
                return store.walks(store.auth(p), p);
            case "walkdetail":
                return store.walkDetail(store.auth(p), p);
            default:
                return NOT_FOUND;
        }
    }

    private int sendImage(HttpExchange ex) throws IOException {
        Store.Image img;
        synchronized (store) {
            img = store.image(parseForm(ex.getRequestURI().getRawQuery()).get("sign"));
        }
        send(ex, 200, img.type, img.bytes);
        return 200;
    }

    private int sendApk(HttpExchange ex) throws IOException {
        String name = Store.setting("server.apkFile", null);
        File file = name == null ? null : new File(name);
        if (file == null || !file.isFile()) {
            return 404;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
        ex.sendResponseHeaders(200, file.length());
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = ex.getResponseBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return 200;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }

    // ---- request parsing ----

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                map.put(decode(key), decode(value));
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String boundary(String contentType) {
        for (String param : contentType.split(";")) {
            String t = param.trim();
            if (t.toLowerCase().startsWith("boundary=")) {
                String b = t.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    /** Splits a multipart/form-data body into parts by their Content-Disposition name. */
    static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> parts, Map<String, String> types) {
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                return;
            }
            int headersAt = start + 2;
            int dataAt = indexOf(body, headerEnd, headersAt);
            if (dataAt >= 0 && dataAt < next) {
                String headers = new String(body, headersAt, dataAt - headersAt, StandardCharsets.UTF_8);
                int dataEnd = next - 2;
                int from = dataAt + headerEnd.length;
                byte[] data = new byte[Math.max(0, dataEnd - from)];
                System.arraycopy(body, from, data, 0, data.length);
                String name = null;
                String type = null;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        Matcher m = PART_NAME.matcher(line);
                        name = m.find() ? m.group(1) : null;
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring("content-type:".length()).trim();
                    }
                }
                if (name != null) {
                    parts.put(name, data);
                    types.put(name, type);
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The image's type from its first bytes, else the part's declared type, else image/png. */
    static String imageType(byte[] b, String declared) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) {
            return "image/jpeg";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') {
            return "image/gif";
        }
        if (b.length > 11 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "image/webp";
        }
        return declared != null && declared.startsWith("image/") ? declared : "image/png";
    }
}
