// Stand-in for the driver app (stubs/server): drivers on the map and the driver's side of an order.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntConsumer;

/**
 * Acts as the driver for runs and tests: Java methods ({@code server.driver.accept(orderId)}, ...)
 * and the same as {@code POST <root>driver/place|move|accept|arrive|start|finish|cancel} with JSON
 * or query fields, plus {@code GET <root>driver/orders}. Each step writes the driver's position onto
 * the order's track in Redis and, when the order's status changes, tells the sockets following it.
 * Idle drivers are what the AMap nearby search ({@code GET <root>nearby/around}) finds.
 */
public final class DriverApi {
    private final StubServer server;
    private final State state;

    DriverApi(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    /** A new idle driver of the service at the point, with a profile and car made from its id. */
    public Driver place(int serviceType, double lat, double lon) {
        synchronized (state) {
            Fare.of(serviceType);
            Driver driver = new Driver();
            driver.driver_uid = state.nextId();
            driver.driver_nickname = "司机" + driver.driver_uid;
            driver.driver_real_name = "驾驶员" + driver.driver_uid;
            driver.driver_mobile = String.format("139%08d", driver.driver_uid);
            driver.license_plate = String.format("粤B%05d", driver.driver_uid);
            driver.car_version = serviceType == 12 ? "出租车" : serviceType == 3 ? "商务轿车" : "轿车";
            driver.taxi_enterprise = serviceType == 12 ? "出租车公司" : "";
            driver.serviceType = serviceType;
            state.drivers.put(driver.driver_uid, driver);
            move(driver, lat, lon);
            return driver;
        }
    }

    /** Moves the driver; on an order the point joins its track, and while aboard the trip's length. */
    public void move(Driver driver, double lat, double lon) {
        synchronized (state) {
            Order order = driver.orderId == 0 ? null : state.orders.get(driver.orderId);
            if (order != null && order.status == Order.ABOARD) order.tripMeters += Fare.meters(driver.lat, driver.lon, lat, lon);
            driver.lat = lat;
            driver.lon = lon;
            driver.updated = System.currentTimeMillis() / 1000;
            if (order == null) return;
            boolean aboard = order.status >= Order.ABOARD;
            server.redis.track(order, lat, lon, Fare.meters(lat, lon,
                    aboard ? order.destLat : order.originLat, aboard ? order.destLon : order.originLon));
            if (aboard) server.redis.price(order);
        }
    }

    /** The nearest idle driver of the order's service takes it; one is placed 1 km away if none is idle. */
    public Driver accept(int orderId) {
        synchronized (state) {
            Order order = state.order(orderId);
            Driver driver = state.drivers.values().stream()
                    .filter(d -> d.orderId == 0 && d.serviceType == order.serviceType)
                    .min(Comparator.comparingDouble(d -> Fare.meters(d.lat, d.lon, order.originLat, order.originLon)))
                    .orElseGet(() -> place(order.serviceType, order.originLat + 0.009, order.originLon));
            return accept(orderId, driver);
        }
    }

    /** The driver takes the order: status ACCEPTED, and the driver's trip (stroke id) begins. */
    public Driver accept(int orderId, Driver driver) {
        synchronized (state) {
            Order order = step(orderId, Order.WAITING);
            if (driver.orderId != 0) throw new Reply.Fail(51);
            order.driver = driver;
            order.strokeId = state.nextId();
            order.status = Order.ACCEPTED;
            driver.orderId = order.id;
            move(driver, driver.lat, driver.lon);
            server.socket.changed(order);
            return driver;
        }
    }

    /** The driver is at the passenger's start point. */
    public void arrive(int orderId) {
        synchronized (state) {
            Order order = step(orderId, Order.ACCEPTED);
            move(order.driver, order.originLat, order.originLon);
        }
    }

    /** The passenger is aboard: status ABOARD; from here the driven metres count. */
    public void start(int orderId) {
        synchronized (state) {
            Order order = step(orderId, Order.ACCEPTED);
            order.status = Order.ABOARD;
            order.tripMeters = 0;
            move(order.driver, order.driver.lat, order.driver.lon);
            server.socket.changed(order);
        }
    }

    /** At the destination: status ARRIVED and PAYABLE, the fare worked out from the metres driven; returns it. */
    public double finish(int orderId) {
        synchronized (state) {
            Order order = step(orderId, Order.ABOARD);
            Driver driver = order.driver;
            move(driver, order.destLat, order.destLon);
            order.price = Fare.of(order.serviceType).price(order.tripMeters);
            order.status = Order.ARRIVED;
            order.strokeStatus = Order.PAYABLE;
            driver.orderId = 0;
            driver.order_num++;
            server.socket.changed(order);
            return order.price;
        }
    }

    /** The driver cancels before the passenger is aboard: status CANCELLED. */
    public void cancel(int orderId) {
        synchronized (state) {
            Order order = state.order(orderId);
            if (order.status > Order.ACCEPTED) throw new Reply.Fail(24);
            if (order.driver != null) order.driver.orderId = 0;
            order.status = Order.CANCELLED;
            server.socket.changed(order);
        }
    }

    private Order step(int orderId, int expected) {
        Order order = state.order(orderId);
        if (order.status != expected) throw new Reply.Fail(24);
        return order;
    }

    static void register(StubServer s) {
        DriverApi d = s.driver;
        s.post("/driver/place", r -> Reply.ok(d.place(r.integer("service_type"), r.number("lat"), r.number("lon"))));
        s.post("/driver/move", r -> {
            Driver driver = driver(s, r);
            d.move(driver, r.number("lat"), r.number("lon"));
            return Reply.ok(driver);
        });
        s.post("/driver/accept", r -> act(s, r, id -> {
            if (r.has("driver_id")) d.accept(id, driver(s, r));
            else d.accept(id);
        }));
        s.post("/driver/arrive", r -> act(s, r, d::arrive));
        s.post("/driver/start", r -> act(s, r, d::start));
        s.post("/driver/finish", r -> act(s, r, d::finish));
        s.post("/driver/cancel", r -> act(s, r, d::cancel));
        s.get("/driver/orders", r -> Reply.ok(s.state.orders.values().stream().map(DriverApi::summary).toList()));
        s.get("/nearby/around", r -> nearby(s, r));
    }

    private static Driver driver(StubServer s, Request r) {
        Driver driver = s.state.drivers.get(r.integer("driver_id"));
        if (driver == null) throw new Reply.Fail(11);
        return driver;
    }

    private static Reply act(StubServer s, Request r, IntConsumer step) {
        int id = r.integer("order_id");
        step.accept(id);
        return Reply.ok(summary(s.state.order(id)));
    }

    private static Map<String, Object> summary(Order order) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_id", order.id);
        m.put("uid", order.uid);
        m.put("service_type", order.serviceType);
        m.put("order_status", order.status);
        m.put("stroke_status", order.strokeStatus);
        m.put("stroke_id", order.strokeId);
        m.put("driver_uid", order.driver == null ? 0 : order.driver.driver_uid);
        m.put("trip_meters", Math.round(order.tripMeters));
        m.put("price", order.fareSoFar());
        return m;
    }

    /** AMap's nearby search: idle drivers within radius of center ("lon,lat"), nearest first, as {@code <id>-<service type>}. */
    private static Reply nearby(StubServer s, Request r) {
        String[] center = r.str("center").split(",");
        double lon = Double.parseDouble(center[0]), lat = Double.parseDouble(center[1]);
        double radius = r.number("radius", 1000);
        List<Map<String, Object>> found = new ArrayList<>();
        s.state.drivers.values().stream().filter(d -> d.orderId == 0)
                .sorted(Comparator.comparingDouble(d -> Fare.meters(lat, lon, d.lat, d.lon)))
                .filter(d -> Fare.meters(lat, lon, d.lat, d.lon) <= radius)
                .limit(r.integer("limit", 30))
                .forEach(d -> found.add(Map.of("userid", d.driver_uid + "-" + d.serviceType,
                        "location", d.lon + "," + d.lat,
                        "distance", Math.round(Fare.meters(lat, lon, d.lat, d.lon)),
                        "updatetime", d.updated)));
        return Reply.json(Map.of("datas", found));
    }
}
