// Replacement back end for the rewards service's HTTP API v1, for tests and the local start;
// this file is the HTTP plumbing (JDK com.sun.net.httpserver): routing, JSON out, errors.
package server;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.basic.facades.jsons.gson.GsonUtil;
import models.Account;

/**
 * The back end: every endpoint the app's api.v1 client calls (/api/v1/Controller/action, a GET or a
 * POST with a form body), the pages it opens under the root, and the vendor images. Sign-in is kept
 * in cookie SESSION.
 */
public class Server {

    /** One endpoint or page; returns the object sent as JSON, or a {@link Raw} body. */
    interface Handler {
        Object handle(Req r);
    }

    /** A body sent as it is. */
    record Raw(String contentType, byte[] body) {
    }

    /** A failure answered with a non-2xx status and {"message": ...}. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A problem report a customer sent, as the support inbox keeps it. */
    public record ProblemReport(Account account, String subject, String problem) {
    }

    /** Account fields that never leave the server. */
    private static final Set<String> SECRET_FIELDS = Set.of("password", "passcode");

    final Gson gson = createGson();
    final State state = new State(gson);
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> accessLog = new ArrayList<>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "server");
        t.setDaemon(true);
        return t;
    });

    private Server(int port) throws IOException {
        AccountApi.register(this);
        UserApi.register(this);
        VendorApi.register(this);
        AdminApi.register(this);
        Pages.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Binds 127.0.0.1:port and serves a fresh state loaded from the seed. */
    public static Server start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.getInteger("server.port", 8765);
        start(port);
        System.out.println("Rewards back end running at http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    /** The problem reports received, oldest first. */
    public List<ProblemReport> problemReports() {
        synchronized (state) {
            return new ArrayList<>(state.problemReports);
        }
    }

    /** The request lines received ("GET /api/v1/Users/home?..."), oldest first, as an access log keeps them. */
    public List<String> accessLog() {
        synchronized (accessLog) {
            return new ArrayList<>(accessLog);
        }
    }

    /** Registers an API action, e.g. "Auths/login". */
    void api(String action, Handler handler) {
        routes.put("/api/v1/" + action, handler);
    }

    /** Registers a page under the root, e.g. "/notices". */
    void page(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            int status = 200;
            Object result;
            synchronized (accessLog) {
                accessLog.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            }
            try {
                Handler handler = routes.get(exchange.getRequestURI().getPath());
                if (handler == null) {
                    throw new ApiError(404, "Not found: " + exchange.getRequestURI().getPath());
                }
                Map<String, List<String>> params = parseQuery(exchange.getRequestURI().getRawQuery());
                // A POST's form body adds its pairs to the query's.
                parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .forEach((key, values) -> params.computeIfAbsent(key, k -> new ArrayList<>()).addAll(values));
                Req req = new Req(state, exchange, params);
                synchronized (state) {
                    result = handler.handle(req);
                }
            } catch (ApiError e) {
                status = e.status;
                result = State.map("message", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                result = State.map("message", "Server error: " + e);
            }
            Raw raw = result instanceof Raw ? (Raw) result
                    : new Raw("application/json; charset=utf-8", gson.toJson(result).getBytes(StandardCharsets.UTF_8));
            exchange.getResponseHeaders().set("Content-Type", raw.contentType());
            exchange.sendResponseHeaders(status, raw.body().length == 0 ? -1 : raw.body().length);
            exchange.getResponseBody().write(raw.body());
        } finally {
            exchange.close();
        }
    }

    /** Query pairs, URL-decoded as UTF-8; a repeated key keeps every value in order. */
    private static Map<String, List<String>> parseQuery(String rawQuery) {
        Map<String, List<String>> params = new HashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        return params;
    }

    // ---- JSON

    private static SimpleDateFormat utcFormat() {
        SimpleDateFormat f = new SimpleDateFormat(GsonUtil.kDateFormat);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        return f;
    }

    static String formatDate(Date date) {
        return utcFormat().format(date);
    }

    /** Parses yyyy-MM-dd HH:mm:ss as UTC; null when the text does not fit. */
    static Date parseDate(String text) {
        try {
            return utcFormat().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The app's Gson setup, with dates as UTC wall-clock text and no secret Account fields. */
    private static Gson createGson() {
        return GsonUtil.createBuilder()
                .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                    @Override
                    public void write(JsonWriter out, Date value) throws IOException {
                        if (value == null) {
                            out.nullValue();
                        } else {
                            out.value(formatDate(value));
                        }
                    }

                    @Override
                    public Date read(JsonReader in) throws IOException {
                        if (in.peek() == JsonToken.NULL) {
                            in.nextNull();
                            return null;
                        }
                        return parseDate(in.nextString());
                    }
                })
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getDeclaringClass() == Account.class && SECRET_FIELDS.contains(f.getName());
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
    }
}
