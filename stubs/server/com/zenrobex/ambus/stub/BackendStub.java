package com.zenrobex.ambus.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.robolectric.annotation.internal.DoNotInstrument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the app's backend, which cannot be had here: every web service under
 * .../app_qa/webservices/ and .../ambusapp_qa/webservices/ on the hosts the code names
 * (service.example, transit-service.example, booking.example, app-backend.example, api.example,
 * service-host.example; the Retrofit base URL of network/AmbusClient is one of them), and the Google
 * Directions and Places Text Search web services (maps.googleapis.com). One small in-memory server
 * on 127.0.0.1:80 (http) and 127.0.0.1:443 (https, Conscrypt, key from target/tls/server.p12); the
 * JVM's hosts file (stubs/hosts, -Djdk.net.hosts.file) points those names here, so no URL in the
 * app changes. Services dispatch on the last path segment (see {@link Backend}); the maps services
 * are in {@link Maps}. Paths under /stub/ are the other side of the marketplace (vendors, drivers)
 * for tests and tries: quote, accept, driver, complete, booking, otp, calls, reset, ping.
 *
 * Tests call {@link #ensureStarted()}; standalone: run {@link #main} with the test class path.
 */
@DoNotInstrument
public final class BackendStub {

    private static final String MARK = "ambus-backend-stub";
    private static final String FLAG = "ambus.stub.started";
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOQqs0iCTGMahjVMHw1AABSFwEQ75D1vAAAAABJRU5ErkJggg==");

    private static HttpServer httpServer;
    private static HttpsServer httpsServer;

    private BackendStub() {
    }

    /** Starts the stand-in unless one already answers (in this or another class loader). */
    public static synchronized void ensureStarted() {
        if (isRunning()) {
            return;
        }
        try {
            start();
        } catch (BindException e) {
            // Another class loader may have bound the ports a moment ago.
            for (int i = 0; i < 20 && !isRunning(); i++) {
                pause(100);
            }
            if (!isRunning()) {
                throw new IllegalStateException("127.0.0.1:" + httpPort() + " or :" + httpsPort()
                        + " is taken by another program", e);
            }
        } catch (Exception e) {
            throw new IllegalStateException("The backend stand-in did not start: " + e, e);
        }
    }

    /** Standalone: java -cp <test class path> com.zenrobex.ambus.stub.BackendStub */
    public static void main(String[] args) throws Exception {
        ensureStarted();
        System.out.println("Backend stand-in on http://127.0.0.1:" + httpPort() + " and https://127.0.0.1:"
                + httpsPort() + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    /** Stops the servers this class loader started (for a standalone run; tests leave it running). */
    public static synchronized void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
        if (httpsServer != null) {
            httpsServer.stop(0);
            httpsServer = null;
        }
        System.clearProperty(FLAG);
    }

    // ---- control interface (the vendor's and driver's side), usable from any class loader ----

    /** A vendor quotes booking (trip or request) id at amount; vendorId may be null (next vendor). */
    public static JsonObject quote(String id, int amount, String vendorId) {
        return control("quote", "id", id, "amount", String.valueOf(amount), "vendor_id", vendorId);
    }

    public static JsonObject quote(String id, int amount) {
        return quote(id, amount, null);
    }

    /** A vendor accepts booking id at its fare (trip: status 2, vendor shown). */
    public static JsonObject accept(String id) {
        return control("accept", "id", id);
    }

    /** The accepting vendor assigns its driver (trip: status 9). */
    public static JsonObject assignDriver(String id) {
        return control("driver", "id", id);
    }

    /** The trip is finished (trip: status 4, request: status 3). */
    public static JsonObject complete(String id) {
        return control("complete", "id", id);
    }

    /** The stored booking as the stand-in holds it. */
    public static JsonObject booking(String id) {
        return control("booking", "id", id);
    }

    /** The OTP that the stand-in sent to mobile by SMS (null when none is pending). */
    public static String otp(String mobile) {
        JsonElement otp = control("otp", "mobile", mobile).get("otp");
        return otp == null || otp.isJsonNull() ? null : otp.getAsString();
    }

    /** How often the app called service ("count") and the scheme of its last call ("scheme"). */
    public static JsonObject calls(String service) {
        return control("calls", "service", service).getAsJsonObject("calls");
    }

    /** Forgets users, bookings, quotes, notifications, orders and calls. */
    public static JsonObject reset() {
        return control("reset");
    }

    /** Calls /stub/{action} over http, so it reaches the one running server from any class loader. */
    public static JsonObject control(String action, String... keyValues) {
        ensureStarted();
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i + 1] == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort() + "/stub/" + action)
                    .openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            String body = new String(readAll(in), StandardCharsets.UTF_8);
            return JsonParser.parseString(body).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("control " + action + " failed: " + e, e);
        }
    }

    // ---- server ----

    private static int httpPort() {
        return Integer.getInteger("stub.http.port", 80);
    }

    private static int httpsPort() {
        return Integer.getInteger("stub.https.port", 443);
    }

    private static boolean isRunning() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort() + "/stub/ping")
                    .openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(3000);
            if (c.getResponseCode() != 200) {
                return false;
            }
            return new String(readAll(c.getInputStream()), StandardCharsets.UTF_8).contains(MARK);
        } catch (IOException e) {
            return false;
        }
    }

    private static void start() throws Exception {
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        SSLContext ssl = sslContext();
        Handler handler = new Handler(new Backend(), new Maps());
        ExecutorService pool = Executors.newCachedThreadPool(new java.util.concurrent.ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stub-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort()), 50);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort()), 50);
        } catch (IOException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.createContext("/", handler);
        https.createContext("/", handler);
        http.setExecutor(pool);
        https.setExecutor(pool);
        http.start();
        https.start();
        httpServer = http;
        httpsServer = https;
        System.setProperty(FLAG, "http=" + httpPort() + ",https=" + httpsPort());
    }

    /** Conscrypt, not the JDK's TLS: after Robolectric installs Conscrypt, SunJSSE's handshake fails. */
    private static SSLContext sslContext() throws Exception {
        File file = new File(System.getProperty("stub.keystore", "target/tls/server.p12"));
        if (!file.isFile()) {
            throw new IllegalStateException("no TLS key store at " + file.getAbsolutePath()
                    + " (scripts/prepare-android.sh makes it; or set -Dstub.keystore)");
        }
        char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** One reply: an HTTP code and a JSON body (or raw bytes). */
    static final class Reply {
        final int code;
        final JsonElement json;
        final byte[] bytes;
        final String type;

        Reply(int code, JsonElement json) {
            this.code = code;
            this.json = json;
            this.bytes = null;
            this.type = "application/json; charset=utf-8";
        }

        Reply(byte[] bytes, String type) {
            this.code = 200;
            this.json = null;
            this.bytes = bytes;
            this.type = type;
        }

        static Reply ok(JsonElement json) {
            return new Reply(200, json);
        }

        static Reply error(int code, String msg) {
            JsonObject o = new JsonObject();
            o.addProperty("success", 0);
            o.addProperty("msg", msg);
            return new Reply(code, o);
        }
    }

    private static final class Handler implements HttpHandler {
        private final Backend backend;
        private final Maps maps;

        Handler(Backend backend, Maps maps) {
            this.backend = backend;
            this.maps = maps;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            Reply reply;
            try {
                Map<String, String> params = params(exchange);
                reply = route(path, params, exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http");
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.error(500, e.toString());
            }
            if (!path.equals("/stub/ping") && Boolean.parseBoolean(System.getProperty("stub.log", "true"))) {
                System.out.println("[backend-stub] " + exchange.getRequestMethod() + " "
                        + exchange.getRequestHeaders().getFirst("Host") + path + " -> " + reply.code);
            }
            byte[] body = reply.bytes != null ? reply.bytes
                    : reply.json.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            exchange.close();
        }

        private Reply route(String path, Map<String, String> params, String scheme) {
            if (path.startsWith("/stub/")) {
                String action = path.substring("/stub/".length());
                if (action.equals("ping")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("success", 1);
                    o.addProperty("server", MARK);
                    return Reply.ok(o);
                }
                return backend.control(action, params);
            }
            if (path.endsWith("/directions/json")) {
                return Reply.ok(maps.directions(params));
            }
            if (path.endsWith("/place/textsearch/json")) {
                return Reply.ok(maps.places(params));
            }
            if (path.contains("/uploads/")) {
                return new Reply(PNG, "image/png");
            }
            String service = path.substring(path.lastIndexOf('/') + 1);
            Reply reply = backend.service(service, params, scheme);
            return reply != null ? reply : Reply.error(404, "Unknown service " + service);
        }
    }

    /** Query, then a JSON body or a form body (by Content-Type, else by its first character). */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        form(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (body.isEmpty()) {
            return params;
        }
        if (type.contains("json") || body.startsWith("{")) {
            json(body, params);
        } else {
            Map<String, String> fields = new LinkedHashMap<>();
            form(body, fields);
            for (Map.Entry<String, String> e : fields.entrySet()) {
                // A form field that carries a whole JSON object (e.g. json_data) adds its keys too.
                if (e.getValue().trim().startsWith("{")) {
                    json(e.getValue(), params);
                }
            }
            params.putAll(fields);
        }
        return params;
    }

    private static void json(String text, Map<String, String> params) {
        try {
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                return;
            }
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) {
                    continue;
                }
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException ignored) {
            // not JSON after all
        }
    }

    private static void form(String text, Map<String, String> params) throws IOException {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue; // Volley's trailing "&"
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try (InputStream input = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
