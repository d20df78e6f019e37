// Stand-in for the maker's ad-config server, which this machine cannot reach: a small working
// replacement. GET /app/getAds?appKey=K answers the file <dir>/K.json as application/json and
// 404 for an unknown key. It listens on 127.0.0.1 only.
// Run: java stubs/adserver/AdConfigServer.java <port> <dir>   (port 0 picks a free port)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

public class AdConfigServer {

    private static final String PATH = "/app/getAds";
    // Keys become file names, so anything that could leave the directory is refused.
    private static final Pattern KEY = Pattern.compile("[A-Za-z0-9_-]+");

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java AdConfigServer.java <port> <dir>");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        Path dir = Paths.get(args[1]).toAbsolutePath().normalize();
        if (!Files.isDirectory(dir)) {
            System.err.println("not a directory: " + dir);
            System.exit(2);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> answer(exchange, dir));
        server.start();
        System.out.println("ad-config server on http://127.0.0.1:" + server.getAddress().getPort()
                + PATH + "?appKey=K serving " + dir);
    }

    private static void answer(HttpExchange exchange, Path dir) throws IOException {
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "GET only");
                return;
            }
            if (!PATH.equals(exchange.getRequestURI().getPath())) {
                send(exchange, 404, "text/plain", "not found");
                return;
            }
            String key = appKey(exchange.getRequestURI().getRawQuery());
            Path file = key == null ? null : dir.resolve(key + ".json");
            if (file == null || !Files.isRegularFile(file)) {
                send(exchange, 404, "application/json", "{\"error\":\"unknown appKey\"}");
                return;
            }
            send(exchange, 200, "application/json", Files.readString(file, StandardCharsets.UTF_8));
            System.out.println("200 " + key);
        } finally {
            exchange.close();
        }
    }

    private static String appKey(String rawQuery) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && "appKey".equals(pair.substring(0, eq))) {
                String key = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                return KEY.matcher(key).matches() ? key : null;
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
