// Stand-in for the platform's backend (stubs/server): the order-status web socket (the platform's Workerman socket).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The socket the waiting screens talk to through WebSocketUtil's page. A message is
 * {@code {"method":..., "type":"orderstatus", "uid":..., "deviceno":..., "content":{order_id, uid, token, [lat, lon]}}}:
 * <ul>
 * <li>{@code isReceiving} is answered with the order's state, as WaitInfoBean reads it:
 * {@code data {order_id, order_status, stroke_status, thank_fee}};</li>
 * <li>{@code strokeData} with where the driver is, as DriverLocationBeans reads it:
 * {@code data {distance, duration, price, type, driver_location {lat, lon}, order_info {...}}}, the
 * distance (m) and duration (s) being to the passenger's point (content lat, lon) before boarding
 * and to the destination after.</li>
 * </ul>
 * A wrong uid/token gets status 16, someone else's order 10, and {@code data} is always an object,
 * since the screens read {@code data.*} of every message. When an order's status changes, each socket
 * that asked about it is sent its last answer again, so the screens need not wait for their next poll.
 */
final class OrderSocket {
    private final StubServer server;
    /**
     * OkHttp's server, whose sockets queue what is sent from any thread; Java-WebSocket's server could leave
     * an answer unsent when it was sent while its selector finished writing to the same socket.
     */
    private final MockWebServer web = new MockWebServer();
    /** The open sockets that asked about an order, each with what it asked last. */
    private final Map<WebSocket, Watch> watches = new ConcurrentHashMap<>();

    OrderSocket(StubServer server) {
        this.server = server;
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket conn, String text) {
                        OrderSocket.this.onMessage(conn, text);
                    }

                    @Override
                    public void onClosing(WebSocket conn, int code, String reason) {
                        watches.remove(conn);
                        conn.close(1000, null);
                    }

                    @Override
                    public void onFailure(WebSocket conn, Throwable t, Response response) {
                        watches.remove(conn);
                    }
                });
            }
        });
        try {
            web.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    int getPort() {
        return web.getPort();
    }

    void stop() {
        try {
            web.shutdown();
        } catch (IOException e) {
            StubServer.log("socket: " + e);
        }
    }

    private void onMessage(WebSocket conn, String text) {
        long start = System.nanoTime();
        Reply reply;
        synchronized (server.state) {
            try {
                JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                Request content = new Request("socket", message.getAsJsonObject("content"));
                User user = server.state.session(content);
                if (user == null) throw new Reply.Fail(16);
                Order order = server.state.order(content.integer("order_id"));
                if (order.uid != user.id) throw new Reply.Fail(10);
                Watch watch = new Watch(order.id, message.get("method").getAsString(),
                        content.number("lat", order.originLat), content.number("lon", order.originLon));
                reply = answer(watch, order);
                watches.put(conn, watch);
            } catch (Reply.Fail fail) {
                reply = Reply.of(fail.status, Map.of());
            } catch (RuntimeException e) {
                reply = Reply.of(-1, Map.of());
            }
        }
        StubServer.log("socket " + text + " -> " + reply.status);
        conn.send(new String(reply.body(start), StandardCharsets.UTF_8));
    }

    private static Reply answer(Watch watch, Order order) {
        Map<String, Object> data = new LinkedHashMap<>();
        if (watch.method.equals("isReceiving")) {
            data.put("order_id", order.id);
            data.put("order_status", order.status);
            data.put("stroke_status", order.strokeStatus);
            data.put("thank_fee", String.format("%.2f", order.thankFee));
        } else if (watch.method.equals("strokeData")) {
            Driver driver = order.driver;
            boolean aboard = order.status >= Order.ABOARD;
            double meters = driver == null ? 0 : Fare.meters(driver.lat, driver.lon,
                    aboard ? order.destLat : watch.lat, aboard ? order.destLon : watch.lon);
            data.put("distance", Math.round(meters));
            data.put("duration", (int) Math.round(meters / Fare.SPEED));
            data.put("price", order.fareSoFar());
            data.put("type", order.serviceType);
            if (driver != null) data.put("driver_location", Map.of("lat", String.valueOf(driver.lat), "lon", String.valueOf(driver.lon)));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("order_id", order.id);
            info.put("order_status", order.status);
            info.put("stroke_id", order.strokeId);
            info.put("stroke_status", order.strokeStatus);
            info.put("origin_lat", String.valueOf(order.originLat));
            info.put("origin_lon", String.valueOf(order.originLon));
            info.put("destination_lat", String.valueOf(order.destLat));
            info.put("destination_lon", String.valueOf(order.destLon));
            data.put("order_info", info);
        } else {
            throw new Reply.Fail(-1);
        }
        return Reply.ok(data);
    }

    /** Sends each socket that asked about the order its answer again; call it when the order's status changed. */
    void changed(Order order) {
        watches.forEach((conn, watch) -> {
            if (watch.orderId == order.id) {
                conn.send(new String(answer(watch, order).body(System.nanoTime()), StandardCharsets.UTF_8));
            }
        });
    }

    private record Watch(int orderId, String method, double lat, double lon) {
    }
}
