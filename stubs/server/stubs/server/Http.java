// Stand-in for the HTTP side of the app's servers; see the class comment.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the HTTP side of the app's servers (the REST API, the chat REST API and the media
 * host): one JDK HttpServer on 127.0.0.1 that reads requests the way Retrofit sends them (query
 * string, url-encoded form, multipart with file parts), routes "METHOD path" to an endpoint and
 * answers in the app's envelope {"responseStatus":{...},"result":...}. Paths under /files/ and
 * /media/video/ are served from {@link Media}. Every answer is HTTP 200 except unknown paths and
 * crashes, as the app reads the outcome from responseStatus.code.
 */
final class Http {

    static final String API = "/api/v1/", CHAT = "/chat/services/", FILES = "/files/", VIDEO = "/media/video/";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    interface Endpoint {
        Object call(Request request) throws Exception;
    }

    static final class Upload {
        final String field, filename, type;
        final byte[] data;

        Upload(String field, String filename, String type, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }

    /** One request: its headers, the query and body fields merged, and the uploaded files. */
    static final class Request {
        final String method, path;
        final Headers headers;
        final Map<String, String> params = new HashMap<>();
        final List<Upload> uploads = new ArrayList<>();

        Request(String method, String path, Headers headers) {
            this.method = method;
            this.path = path;
            this.headers = headers;
        }

        /** The header's value, "" when absent (Retrofit leaves out headers whose value is null). */
        String header(String name) {
            String value = headers.getFirst(name);
            return value == null ? "" : value.trim();
        }

        String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        String operation() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }

    final HttpServer server;
    final String base;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Media media;
    private final Object lock;

    Http(int port, Media media, Object lock) throws IOException {
        this.media = media;
        this.lock = lock;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-http");
            thread.setDaemon(true);
            return thread;
        }));
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.start();
    }

    void route(String method, String path, Endpoint endpoint) {
        routes.put(method + " " + path, endpoint);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(Request request, String message, Object result) {
        return map("responseStatus", status(request, "200", "OK", message), "result", result);
    }

    static Map<String, Object> fail(Request request, String code, String message) {
        return map("responseStatus", status(request, code, "ERROR", message), "result", null);
    }

    /** The answer to an Authorization header whose token no user holds. */
    static Map<String, Object> denied(Request request) {
        return fail(request, "403", "Your session has expired. Please log in again.");
    }

    private static Map<String, Object> status(Request request, String code, String name, String message) {
        return map("code", code, "codeName", name, "clientMsg", message,
                "clientMsgType", "200".equals(code) ? "info" : "error", "operationName", request.operation());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestHeaders());
            if (path.startsWith(FILES) || path.startsWith(VIDEO)) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                byte[] data = media.get(name);
                if (data == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, Media.type(name), "HEAD".equals(request.method) ? null : data);
                }
                return;
            }
            readParams(request, exchange.getRequestURI().getRawQuery());
            readBody(request, exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes());
            Endpoint endpoint = routes.get(request.method + " " + path);
            Object answer;
            int code = 200;
            if (endpoint == null) {
                code = 404;
                answer = fail(request, "404", "No such service: " + request.method + " " + path);
            } else {
                try {
                    synchronized (lock) {
                        answer = endpoint.call(request);
                    }
                } catch (Exception e) {
                    code = 500;
                    answer = fail(request, "500", "The service failed: " + e);
                }
            }
            String type = answer instanceof String ? "text/html; charset=UTF-8" : "application/json; charset=UTF-8";
            String body = answer instanceof String ? (String) answer : GSON.toJson(answer);
            send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void readParams(Request request, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            request.params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)");

    private static void readBody(Request request, String contentType, byte[] body) {
        if (contentType == null || body.length == 0) {
            return;
        }
        if (contentType.startsWith("application/x-www-form-urlencoded")) {
            readParams(request, new String(body, StandardCharsets.ISO_8859_1));
        } else if (contentType.startsWith("multipart/")) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2;
                int next = indexOf(body, delimiter, start);
                int headEnd = indexOf(body, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = find(NAME, head), filename = find(FILENAME, head);
                if (filename == null) {
                    request.params.put(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    String type = find(PART_TYPE, head);
                    request.uploads.add(new Upload(name, filename, type == null ? Media.type(filename) : type, data));
                }
                at = next;
            }
        }
    }

    private static String find(Pattern pattern, String text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
