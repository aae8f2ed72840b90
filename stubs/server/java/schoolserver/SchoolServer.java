package schoolserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the driving school's server, which can't be had. It answers the student app's JSON API
 * (POST with a JSON body; replies {"MobileHead":{"Code","Message"},"MobileBody":...}, Code "-1" for a
 * refusal) and serves the app's web pages and placeholder images (GET), on 127.0.0.1 only. Its data
 * starts from seed.json on the classpath and lives in memory for the life of the process. There is no
 * SMS gateway: each validation code is printed on the console, and {@link #lastCode} gives it to tests.
 * The contract is SERVER.md; the rules are in {@link School}.
 * On its own: java -Dschool.port=8089 -cp classes:resources:fastjson.jar schoolserver.SchoolServer
 */
public class SchoolServer {
    private static final String JSON_TYPE = "application/json;charset=utf-8";
    private static final String HTML_TYPE = "text/html;charset=utf-8";
    private static final String TEXT_TYPE = "text/plain;charset=utf-8";

    private final HttpServer http;
    private final School school;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "school-server");
        t.setDaemon(true);
        return t;
    });

    /** Loads the seed and binds 127.0.0.1:port (0 picks a free port). */
    public SchoolServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
        byte[] seed = resource("seed.json");
        if (seed == null) throw new IllegalStateException("schoolserver/seed.json is not on the classpath");
        school = new School(JSON.parseObject(new String(seed, StandardCharsets.UTF_8)), "http://localhost:" + http.getAddress().getPort());
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last validation code made for that mobile and msgtype (1 register, 2 reset), null if none. */
    public String lastCode(String mobile, int msgtype) {
        synchronized (school) {
            return school.lastCode(mobile, msgtype);
        }
    }

    public static void main(String[] args) {
        int port = Integer.getInteger("school.port", 8089);
        new SchoolServer(port).start();
        System.out.println("school server stand-in listening on http://localhost:" + port);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            if (method.equals("POST")) api(ex, path);
            else if (method.equals("GET")) web(ex, path);
            else send(ex, 405, TEXT_TYPE, "method not allowed");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, TEXT_TYPE, "server error");
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        String text = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject head = School.record("Code", "1", "Message", "成功");
        Object body;
        synchronized (school) {
            try {
                body = school.call(path, parse(text));
            } catch (School.Refusal r) {
                head = School.record("Code", "-1", "Message", r.getMessage());
                // The app reads MobileBody.question on /questions/get before it looks at the Code.
                body = path.equals("/questions/get") ? School.record("question", new JSONObject()) : new JSONObject();
            }
        }
        if (body == null) {
            send(ex, 404, TEXT_TYPE, "no such path");
            return;
        }
        System.out.println("[school] POST " + path + " -> " + head.getString("Code") + " " + head.getString("Message"));
        send(ex, 200, JSON_TYPE, School.record("MobileHead", head, "MobileBody", body).toJSONString());
    }

    private static JSONObject parse(String text) {
        if (text.trim().isEmpty()) return new JSONObject();
        try {
            JSONObject q = JSON.parseObject(text);
            return q == null ? new JSONObject() : q;
        } catch (RuntimeException e) {
            throw new School.Refusal("请求格式不正确");
        }
    }

    /** Pages built from a banner's or place's data, the shipped pages and the placeholder images. */
    private void web(HttpExchange ex, String path) throws IOException {
        String id = param(ex.getRequestURI().getRawQuery(), "id"), page = null;
        synchronized (school) {
            if (path.equals("/banner")) page = school.bannerPage(id);
            else if (path.equals("/drivers_site_info/info_show")) page = school.placePage(id);
        }
        if (page != null) {
            send(ex, 200, HTML_TYPE, page);
            return;
        }
        byte[] file = path.matches("/(pages/[\\w-]+\\.html|img/[\\w-]+\\.png)") ? resource(path.substring(1)) : null;
        if (file == null) send(ex, 404, TEXT_TYPE, "not found");
        else send(ex, 200, path.endsWith(".png") ? "image/png" : HTML_TYPE, file);
    }

    private static String param(String query, String name) throws IOException {
        if (query != null)
            for (String kv : query.split("&"))
                if (kv.startsWith(name + "=")) return URLDecoder.decode(kv.substring(name.length() + 1), "UTF-8");
        return "";
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** A file under schoolserver/ on the classpath, or null. */
    private static byte[] resource(String name) {
        try (InputStream in = SchoolServer.class.getResourceAsStream(name)) {
            return in == null ? null : read(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
