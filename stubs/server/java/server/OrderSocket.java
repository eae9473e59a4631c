// Stand-in for the platform's backend (stubs/server): the order-status web socket (the platform's Workerman socket).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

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
final class OrderSocket extends WebSocketServer {
    private final StubServer server;
    private final CountDownLatch started = new CountDownLatch(1);

    OrderSocket(StubServer server) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.server = server;
        setReuseAddr(true);
        setDaemon(true);
        start();
        try {
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        StubServer.log("socket: " + ex);
        if (conn == null) started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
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
                conn.setAttachment(watch);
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
        for (WebSocket conn : getConnections()) {
            Watch watch = conn.getAttachment();
            if (watch != null && watch.orderId == order.id && conn.isOpen()) {
                conn.send(new String(answer(watch, order).body(System.nanoTime()), StandardCharsets.UTF_8));
            }
        }
    }

    private record Watch(int orderId, String method, double lat, double lon) {
    }
}
