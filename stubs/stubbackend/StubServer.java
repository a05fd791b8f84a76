// Stand-in for the app's backends (the *.example hosts and the FullScreen_Ji API), which can't be
// had: a small HTTP server on loopback that answers each endpoint the app calls from the data files
// in stubs/stubbackend/ and serves the placeholder media in stubs/stubbackend/media/.
// The app's URLs stay as they are: the JVM's http.proxyHost/http.proxyPort point the fixed hosts
// here (the server answers by Host header and path), FullScreen_Ji's stored baseUrl points its API
// here. Run alone: java -cp target/classes stubbackend.StubServer [port]
package stubbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One part's endpoints. */
    public interface Route {
        /** Answers the request and returns true, or returns false when it is not this part's. */
        boolean answer(Request request) throws IOException;
    }

    /** The folder of the data files and media, relative to the project. */
    public static final File DIR = new File(System.getProperty("stub.dir", "stubs/stubbackend"));

    private static final List<Route> ROUTES = Arrays.asList(
            new RootRoutes(), new JiRoutes(), new VidRoutes(), new LandscapeRoutes());

    private final HttpServer server;

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /** Starts the server on {@code port} (0: a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** Starts the server on a free port and points the JVM's plain-HTTP proxy at it. */
    public static StubServer startForApp() throws IOException {
        StubServer stub = start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.getPort()));
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The server's own address, for the settings that hold a base URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            if (request.path.startsWith("/media/")) {
                request.sendFile(new File(new File(DIR, "media"), request.path.substring(7)));
                return;
            }
            for (Route route : ROUTES) {
                if (route.answer(request)) {
                    return;
                }
            }
            request.send(404, "application/json; charset=utf-8", "{\"success\":false,\"message\":\"not found\"}");
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** A request: its host, path and parameters (query string and form body together). */
    public static final class Request {
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "");
            URI uri = exchange.getRequestURI();
            path = uri.getPath();
            parse(uri.getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parse(body.toString(StandardCharsets.UTF_8));
                }
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String key, String defValue) {
            String value = params.get(key);
            return value == null ? defValue : value;
        }

        public void send(int status, String contentType, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            if ("HEAD".equals(exchange.getRequestMethod())) {
                // the length GET would send, and no body (the JDK server drops a length passed for HEAD)
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                exchange.sendResponseHeaders(status, -1);
                return;
            }
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        }

        public void send(int status, String contentType, String body) throws IOException {
            send(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public void sendJson(String json) throws IOException {
            send(200, "application/json; charset=utf-8", json);
        }

        public void sendFile(File file) throws IOException {
            if (!file.isFile()) {
                send(404, "text/plain; charset=utf-8", "not found");
                return;
            }
            send(200, file.getName().endsWith(".mp4") ? "video/mp4" : "image/png", Files.readAllBytes(file.toPath()));
        }
    }

    /** Reads a data file of stubs/stubbackend/. */
    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DIR, name).toPath()), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub backend on " + stub.baseUrl());
    }
}
