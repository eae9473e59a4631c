// Stand-in for the platform's backend (stubs/server): the HTTP API, the order-status socket and the Redis track, in one process.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The platform's backend for runs and tests, with its state in memory ({@link #state}). The app's
 * calls go to {@link #baseUrl()} ({@code http://127.0.0.1:<port>/api/}); the order-status socket
 * and Redis are handed out by config/redisConfiguration; {@link #driver} acts as the driver. Each
 * part registers its calls in its own {@code server.<Part>Api.register}. A call that sends uid or
 * token gets status 16 unless they match the user's session.
 */
public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final State state = new State();
    public final Redis redis = new Redis();
    final OrderSocket socket = new OrderSocket(this);
    public final DriverApi driver = new DriverApi(this);
    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    /** One call's work: the answer to the request, or a {@link Reply.Fail}. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private record Route(boolean checked, Handler handler) {
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        ConfigApi.register(this);
        DriverApi.register(this);
        TripApi.register(this);
        AccountApi.register(this);
        WalletApi.register(this);
        MessageApi.register(this);
        ExpressApi.register(this);
        TaxiApi.register(this);
        DrivingApi.register(this);
        SpecialApi.register(this);
        RideApi.register(this);
        RideDriverApi.register(this);
        HomeApi.register(this);
        BaiduApi.register(this);
        http.start();
    }

    /** Starts the server on the port (0: a free one), with its socket on a free port and its Redis. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's API base, {@code http://127.0.0.1:<port>/api/}. */
    public String baseUrl() {
        return rootUrl() + "api/";
    }

    /** The server's root, where the driver stand-in and the AMap nearby search are. */
    public String rootUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        socket.stop();
        redis.stop();
    }

    /** A POST call at a path under the API base ("user/signin"), or under the root if it starts with "/". */
    public void post(String path, Handler handler) {
        route("POST", path, true, handler);
    }

    /** A POST call whose uid and token are not checked. */
    public void postUnchecked(String path, Handler handler) {
        route("POST", path, false, handler);
    }

    public void get(String path, Handler handler) {
        route("GET", path, true, handler);
    }

    private void route(String method, String path, boolean checked, Handler handler) {
        routes.put(method + " " + (path.startsWith("/") ? path : "/api/" + path), new Route(checked, handler));
    }

    private void exchange(HttpExchange exchange) throws IOException {
        long start = System.nanoTime();
        String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        Route route = routes.get(call);
        Reply reply;
        int httpStatus = 200;
        String fields = "";
        if (route == null) {
            reply = Reply.raw("text/plain", "no such call".getBytes());
            httpStatus = 404;
        } else {
            try {
                Request request = Request.read(exchange);
                fields = request.fields.toString();
                synchronized (state) {
                    if (route.checked) request.user = state.session(request);
                    reply = route.handler.handle(request);
                }
            } catch (Reply.Fail fail) {
                reply = Reply.of(fail.status, null);
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.raw("text/plain", String.valueOf(e).getBytes());
                httpStatus = 500;
            }
        }
        byte[] body = reply.body(start);
        log(call + " " + (fields.length() > 300 ? fields.substring(0, 300) + "..." : fields)
                + " -> " + (httpStatus == 200 ? reply.status : "HTTP " + httpStatus));
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(httpStatus, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void log(String line) {
        System.out.println("[stub] " + line);
    }

    /** Runs the server until stopped: the port from the first argument or -Dstub.port (8080). */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080));
        log("API " + server.baseUrl() + " | socket ws://127.0.0.1:" + server.socket.getPort()
                + " | Redis " + server.redis.host + ":" + server.redis.port + " prefix " + server.redis.prefix
                + " | driver " + server.rootUrl() + "driver/...");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
