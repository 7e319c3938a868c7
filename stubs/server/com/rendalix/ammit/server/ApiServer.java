// Replacement server for the app's backend, which cannot be had: a small working stand-in written
// from the app's ApiService (JDK HttpServer + Gson), data in memory, on 127.0.0.1.
package com.rendalix.ammit.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers the app's paths under public/api/ with the envelope
 * {"status_code": int, "message": String, "response": object | array | null}, always HTTP 200 for a
 * request it understood. Also serves /uploads/..., /outbox and /verify?token=...
 */
public class ApiServer {

    static final String API = "/public/api/";

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Store store;
    final File uploadDir;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new HashMap<>();

    /** What a handler answers: status_code, message, and the payload (null leaves the key out). */
    static class Reply {
        final int status;
        final String message;
        final JsonElement response;

        Reply(int status, String message, JsonElement response) {
            this.status = status;
            this.message = message;
            this.response = response;
        }
    }

    /** Thrown by a handler to refuse a request; answered with its status and message. */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Handler {
        Reply handle(Request r) throws IOException;
    }

    private static class Route {
        final Handler handler;
        final boolean array;

        Route(Handler handler, boolean array) {
            this.handler = handler;
            this.array = array;
        }
    }

    /** An uploaded file part. */
    static class Upload {
        String filename;
        byte[] data;
    }

    /** The fields, query parameters and files of one call. */
    static class Request {
        final Map<String, String> fields = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        String get(String key) {
            return fields.get(key);
        }

        String lang() {
            return "ar".equals(fields.get("lang")) ? "ar" : "en";
        }

        String t(String en, String ar) {
            return "ar".equals(lang()) ? ar : en;
        }

        long id(String key) {
            try {
                return Long.parseLong(fields.get(key).trim());
            } catch (RuntimeException e) {
                throw fail(400, "Missing or invalid " + key, "قيمة غير صالحة: " + key);
            }
        }

        ApiError fail(int status, String en, String ar) {
            return new ApiError(status, t(en, ar));
        }

        Reply ok(String en, String ar, JsonElement response) {
            return new Reply(200, t(en, ar), response == null ? JsonNull.INSTANCE : response);
        }
    }

    private ApiServer(HttpServer http, Store store, File uploadDir) {
        this.http = http;
        this.store = store;
        this.uploadDir = uploadDir;
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free one. */
    public static ApiServer start(int port) throws IOException {
        String seed = System.getProperty("ammit.seed", "stubs/server/seed.json");
        String uploads = System.getProperty("ammit.uploads");
        File uploadDir = uploads != null ? new File(uploads)
                : Files.createTempDirectory("ammit-uploads").toFile();
        uploadDir.mkdirs();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer server = new ApiServer(http, Store.load(new File(seed)), uploadDir);
        server.drawSeedImages();
        new AuthProfileApi(server).register();
        new FeedApi(server).register();
        new MoviesApi(server).register();
        http.createContext("/", server::serve);
        http.setExecutor(server.executor);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The mails the service has sent, oldest first. */
    public List<Store.Mail> outbox() {
        return store.outbox();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    void route(String name, boolean array, Handler handler) {
        routes.put(API + name, new Route(handler, array));
    }

    /** Absolute URL of a stored file name; other URLs and null pass through. */
    String url(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        return baseUrl() + "uploads/" + name;
    }

    /** Stores an uploaded part and returns its file name, or null when the part is absent. */
    String save(Upload upload) throws IOException {
        if (upload == null) {
            return null;
        }
        String name = System.currentTimeMillis() + "-" + store.nextUploadNo() + "-"
                + upload.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        try (OutputStream out = new FileOutputStream(new File(uploadDir, name))) {
            out.write(upload.data);
        }
        return name;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            if (route != null) {
                Request r = new Request();
                parseQuery(ex.getRequestURI().getRawQuery(), r);
                parseBody(ex, r);
                reply(ex, answer(route, r));
            } else if (path.startsWith("/uploads/")) {
                serveFile(ex, path.substring("/uploads/".length()));
            } else if (path.equals("/outbox")) {
                StringBuilder text = new StringBuilder();
                for (Store.Mail m : store.outbox()) {
                    text.append("To: ").append(m.to).append("\nSubject: ").append(m.subject)
                            .append("\n\n").append(m.body).append("\n----------\n");
                }
                send(ex, 200, "text/plain; charset=utf-8", text.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/verify")) {
                Request r = new Request();
                parseQuery(ex.getRequestURI().getRawQuery(), r);
                boolean ok = store.verifyEmail(r.get("token"));
                send(ex, ok ? 200 : 404, "text/plain; charset=utf-8", (ok ? "Your e-mail address is verified."
                        : "This link is not valid.").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Reply answer(Route route, Request r) throws IOException {
        synchronized (store) {
            try {
                return route.handler.handle(r);
            } catch (ApiError e) {
                return new Reply(e.status, e.getMessage(), route.array ? new JsonArray() : JsonNull.INSTANCE);
            }
        }
    }

    private void reply(HttpExchange ex, Reply reply) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("status_code", reply.status);
        body.addProperty("message", reply.message == null ? "" : reply.message);
        if (reply.response != null) {
            body.add("response", reply.response);
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File file = new File(uploadDir, name);
        if (name.contains("/") || name.contains("..") || !file.isFile()) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static void parseQuery(String raw, Request r) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseBody(HttpExchange ex, Request r) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), r);
        } else if (type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), r);
            }
        }
    }

    /** Splits a multipart/form-data body; a part with a filename is a file, any other is text. */
    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, headerEnd, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (name != null && filename != null) {
                Upload upload = new Upload();
                upload.filename = filename.isEmpty() ? "file" : filename;
                upload.data = data;
                r.files.put(name, upload);
            } else if (name != null) {
                r.fields.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The seed names pictures by file name; a missing one is drawn as a plain coloured square. */
    private void drawSeedImages() throws IOException {
        for (String name : store.seedImages()) {
            File file = new File(uploadDir, name);
            if (!file.exists()) {
                BufferedImage image = new BufferedImage(120, 180, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = image.getGraphics();
                g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
                g.fillRect(0, 0, 120, 180);
                g.dispose();
                ImageIO.write(image, "png", file);
            }
        }
    }
}
