// Stand-in for the platform's backend (stubs/server): the calls every car's waiting screen makes (emergency phone, share link, rating).
package server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls shared by the cars' waiting screens: the emergency phone, the link under which a trip is
 * shared (and the page behind it), and the passenger's rating of a paid order, which makes the
 * order evaluated (6). A rating keeps rank 1-5 and whatever content and label the screen sends.
 * Reports about an order (report/report) are kept with it. The cars' own calls share its rules of
 * whose order it is, when it is billed or may be cancelled, and the tip.
 */
final class TripApi {
    /** The number the waiting screens dial in an emergency. */
    static final String EMERGENCY_PHONE = "110";
    static final int EVALUATED = 6;
    /** Car-pooling, where the driver rates too: rated by the driver (5), by both (7), and the driver's rating's key. */
    static final int DRIVER_EVALUATED = 5, BOTH_EVALUATED = 7;
    static final String DRIVER_COMMENT = "driver_comment";

    private TripApi() {
    }

    static void register(StubServer s) {
        s.get("user/emergencycalling", r -> Reply.ok(Map.of("emergency_calling", EMERGENCY_PHONE)));
        s.post("order/strokesharelink", r -> {
            Order order = mine(s.state, r);
            return Reply.ok(Map.of("url", s.rootUrl() + "share/trip?order_id=" + order.id));
        });
        s.get("/share/trip", r -> {
            Order order = s.state.order(r.integer("order_id"));
            String driver = order.driver == null ? "等待司机接单" : order.driver.car_color + " " + order.driver.license_plate;
            return Reply.raw("text/html; charset=utf-8", ("<html><body><h3>行程分享</h3><p>" + order.originAddress
                    + " → " + order.destAddress + "</p><p>" + driver + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        s.post("comments/ordercomments", r -> {
            // is_driver 1: a car-pooling driver (an app user) rates the passenger; the order is then
            // 5, or 7 once both have rated
            boolean driver = r.integer("is_driver") == 1;
            Order order = driver ? s.state.order(r.integer("order_id")) : mine(s.state, r);
            if (driver && !Integer.valueOf(r.user().id).equals(order.extra.get("driver_uid"))) throw new Reply.Fail(10);
            int rank = r.integer("rank");
            if (rank < 1 || rank > 5) throw new Reply.Fail(-1);
            if (order.extra.containsKey(driver ? DRIVER_COMMENT : "my_comment")) throw new Reply.Fail(32);
            if (order.status != Order.PAID && order.status != (driver ? EVALUATED : DRIVER_EVALUATED)) throw new Reply.Fail(24);
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("rank", rank);
            comment.put("content", r.str("content", ""));
            comment.put("label", r.str("label", ""));
            order.extra.put(driver ? DRIVER_COMMENT : "my_comment", comment);
            order.status = order.status != Order.PAID ? BOTH_EVALUATED : driver ? DRIVER_EVALUATED : EVALUATED;
            return Reply.ok();
        });
        s.post("comments/commentDetailsTwo", r -> {
            Object comment = mine(s.state, r).extra.get("my_comment");
            if (comment == null) throw new Reply.Fail(24);
            return Reply.ok(Map.of("my_comment", comment));
        });
        // a report or complaint about the other side of an order (user_id), once from each side
        s.post("report/report", r -> {
            Order order = s.state.order(r.integer("order_id"));
            int isDriver = r.integer("is_driver", 0);
            Object caller = isDriver == 0 ? (Object) order.uid : order.extra.get("driver_uid");
            if (!Integer.valueOf(r.user().id).equals(caller)) throw new Reply.Fail(10);
            if (order.extra.containsKey("report_" + isDriver)) throw new Reply.Fail(47);
            order.extra.put("report_" + isDriver, Map.of("user_id", r.integer("user_id", 0),
                    "label", r.str("label", ""), "text", r.str("text", "")));
            return Reply.ok();
        });
    }

    /** The order of the request's order_id, if it is the caller's (else status 10). */
    static Order mine(State state, Request r) {
        Order order = state.order(r.integer("order_id"));
        if (order.uid != r.user().id) throw new Reply.Fail(10);
        return order;
    }

    /** The caller's order of the request's order_id, of the service (else status 1). */
    static Order mine(State state, Request r, int service) {
        Order order = mine(state, r);
        if (order.serviceType != service) throw new Reply.Fail(1);
        return order;
    }

    /** The order once its fare is known (at the destination or later), else status 24. */
    static Order billed(Order order) {
        if (order.status < Order.ARRIVED || order.status == Order.CANCELLED) throw new Reply.Fail(24);
        return order;
    }

    /** Cancels while the order is at most at the given status, keeping the note if any; the driver, if any, is free again. */
    static Reply cancel(Order order, int latest, String note) {
        if (order.status > latest) throw new Reply.Fail(order.status > Order.ACCEPTED && order.status != Order.CANCELLED ? 60 : 24);
        if (order.driver != null) order.driver.orderId = 0;
        order.status = Order.CANCELLED;
        if (note != null) order.extra.put("note", note);
        return Reply.ok();
    }

    /** A tip (thank_fee, above 0 and at most 200) added while the order waits for a driver. */
    static Reply thank(Order order, double fee) {
        if (fee <= 0 || fee > 200) throw new Reply.Fail(-1);
        if (order.status != Order.WAITING) throw new Reply.Fail(24);
        order.thankFee += fee;
        return Reply.ok();
    }
}
