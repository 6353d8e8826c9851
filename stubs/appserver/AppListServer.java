// Stand-in for the app's "more apps" list server: serves apps.json (with {base} filled in) for
// any request, and the PNGs in images/ under /images/<name>.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AppListServer {

    private static final String IMAGES_PREFIX = "/images/";

    private AppListServer() {
    }

    public static HttpServer start(int port) throws IOException {
        Path dir = Paths.get(System.getProperty("appserver.dir", "stubs/appserver"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, dir));
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, Path dir) throws IOException {
        try (exchange) {
            try (InputStream body = exchange.getRequestBody()) {
                body.readAllBytes();
            }
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(IMAGES_PREFIX)) {
                String name = path.substring(IMAGES_PREFIX.length());
                Path file = dir.resolve("images").resolve(name);
                if (name.isEmpty() || name.contains("/") || name.contains("..")
                        || !Files.isRegularFile(file)) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "image/png", Files.readAllBytes(file));
                }
                return;
            }
            int port = exchange.getLocalAddress().getPort();
            String json = Files.readString(dir.resolve("apps.json"), StandardCharsets.UTF_8)
                    .replace("{base}", "http://127.0.0.1:" + port);
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = start(port);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }
}
