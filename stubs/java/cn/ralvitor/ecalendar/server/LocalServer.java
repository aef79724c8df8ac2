// Stand-in for the app's backend: a small HTTP server on this machine. It answers each path with
// the data that the tester gave it (serve, or files under a folder) and keeps what the app sends.
// In an answer, ${name} stands for the value of the request's parameter name (query or form), so
// an answer can echo what was sent, as the backend echoes a message's local id.
package cn.ralvitor.ecalendar.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalServer {
    /** One request as the app sent it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final Map<String, byte[]> mResponses = new ConcurrentHashMap<>();
    private final List<Request> mRequests = new CopyOnWriteArrayList<>();
    private HttpServer mServer;

    /** The port of the base URL that the app reads from the "ecalendar.api" setting. */
    public static int configuredPort() {
        return URI.create(System.getProperty("ecalendar.api", "http://127.0.0.1:18765")).getPort();
    }

    public LocalServer start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return this;
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    /**
     * Answers requests for this path with this body. A path written "path@name=value" answers
     * only the requests of that path whose query holds name=value (it wins over the plain path, and
     * the longest such match wins).
     */
    public void serve(String path, String body) {
        serve(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers requests for this path with these bytes, such as a picture or a video file. */
    public void serve(String path, byte[] body) {
        mResponses.put(path, body);
    }

    /** Serves every file under the folder: dir/tab/config.json answers /tab/config. */
    public void serveFolder(File dir) throws IOException {
        for (File file : listFiles(dir)) {
            String path = dir.toURI().relativize(file.toURI()).getPath();
            int dot = path.lastIndexOf('.');
            if (dot > 0) {
                path = path.substring(0, dot);
            }
            serve("/" + path, Files.readAllBytes(file.toPath()));
        }
    }

    private static List<File> listFiles(File dir) {
        List<File> out = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    out.addAll(listFiles(f));
                } else {
                    out.add(f);
                }
            }
        }
        return out;
    }

    public List<Request> requests() {
        return mRequests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String body = read(exchange.getRequestBody());
        mRequests.add(new Request(exchange.getRequestMethod(), uri.getPath(), uri.getRawQuery(), body));
        byte[] response = mResponses.get(uri.getPath());
        String query = "&" + (uri.getQuery() == null ? "" : uri.getQuery()) + "&";
        String matched = "";
        for (Map.Entry<String, byte[]> entry : mResponses.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(uri.getPath() + "@") && query.contains("&" + key.substring(key.indexOf('@') + 1) + "&")
                    && key.length() > matched.length()) {
                response = entry.getValue();
                matched = key;
            }
        }
        byte[] bytes = response == null ? new byte[0] : echo(response, uri.getRawQuery(), body);
        int status = response == null ? 404 : 200;
        // "Range: bytes=N-..." (a download that resumes) gets the answer from byte N on
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (response != null && range != null && range.matches("bytes=\\d+-.*")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from > 0 && from < bytes.length) {
                bytes = java.util.Arrays.copyOfRange(bytes, from, bytes.length);
                status = 206;
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static byte[] echo(byte[] answer, String query, String body) {
        String response = new String(answer, StandardCharsets.UTF_8);
        if (!response.contains("${")) {
            return answer;
        }
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                response = response.replace("${" + decode(part.substring(0, eq)) + "}", decode(part.substring(eq + 1)));
            }
        }
        return response.getBytes(StandardCharsets.UTF_8);
    }

    private static String decode(String text) {
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
