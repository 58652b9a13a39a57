// Stands in for the platform's web server: answers the app's form posts and the kit's pay orders, and serves its images and downloads from server/files/.
package server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP side of the server: start / stop, request decoding and the file folder. The data and the
 * rules live in {@link Platform}; a fresh one is loaded from server/data.json at every start.
 *
 * <pre>
 *   String base = PlatformServer.start(0);   // "http://localhost:PORT/"
 *   System.setProperty("server_url", base);
 *   ...
 *   PlatformServer.stop();
 * </pre>
 * Command line: {@code java server.PlatformServer [port]} (default 8080) prints the base URL.
 */
public class PlatformServer {

    private static HttpServer server;
    private static ExecutorService pool;
    private static Platform platform;

    /**
     * Starts on the port (0 = any free port) and returns the base URL, ending in "/". A server
     * started again after stop keeps its data (accounts, claims, orders).
     */
    public static String start(int port) throws IOException {
        if (platform == null) {
            platform = new Platform(new String(read(PlatformServer.class.getResourceAsStream("/server/data.json")), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
        return baseUrl();
    }

    /** The base URL of the running server, e.g. "http://localhost:8080/". */
    public static String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The port the running server is bound to. */
    public static int port() {
        return server.getAddress().getPort();
    }

    public static void stop() {
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        // Addresses in replies are built on the host the client used, so they work from wherever
        // the client reached the server.
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = host != null ? "http://" + host + "/" : baseUrl();
        try {
            if (path.startsWith("files/")) {
                // Every game's download (and the app update, url + "109.apk") is the one apk file.
                String name = path.startsWith("files/apk/") && path.endsWith(".apk") ? "files/apk/game.apk" : path;
                InputStream in = PlatformServer.class.getResourceAsStream("/server/" + name);
                if (in == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, path.endsWith(".png") ? "image/png"
                            : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                            : "application/octet-stream", read(in));
                }
                return;
            }
            if (path.startsWith("news/")) {
                String page = platform.article(Integer.parseInt(path.substring(5).replace(".html", "")));
                send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
                        (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<String, String>();
            form(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.contains("json")) {
                form(body, params);
            }
            Object reply = platform.reply(path, params, body, base);
            if (reply == Platform.NOT_FOUND) {
                sendJson(exchange, 404, "{\"status\":0,\"msg\":\"接口不存在\"}");
            } else {
                sendJson(exchange, 200, JSON.toJSONString(reply));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 200, "{\"status\":0,\"msg\":\"请求参数有误\"}");
        }
    }

    /** Decodes "a=1&b=2" (form body or query string) into the map. */
    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                into.put(URLDecoder.decode(pair, "UTF-8"), "");
            } else {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void sendJson(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
