// Stand-in for the platform's backend (stubs/server): the calls of the designated driver.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.WalletApi.money;

/**
 * The designated driver (service type 4): the estimate and its make-up, publishing an order (also
 * for another person, who then joins the user's change history), cancelling it before or after a
 * driver takes it, the driver's profile, the fare due and paying it, and the rating. The fare is
 * {@link Fare} of service 4 on the metres the driver drove ({@link DriverApi#finish}); the rating
 * is {@link TripApi}'s. No coupons here.
 */
final class DrivingApi {
    static final int SERVICE = 4;

    private DrivingApi() {
    }

    static void register(StubServer s) {
        State state = s.state;
        Fare fare = Fare.of(SERVICE);
        // the estimate is shown before the user logs in
        s.postUnchecked("price/calculateEstimatedPrice", r -> Reply.ok(Map.of("price", money(fare.price(r.number("offer_distance"))))));
        s.postUnchecked("designatedDriver/priceDetail", r -> {
            double beyond = Math.max(0, r.number("offer_distance") / 1000 - fare.startKm);
            return Reply.ok(Map.of("start_mileage", km(fare.startKm) + "公里", "exceed_mileage", km(beyond) + "公里",
                    "start_price", money(fare.start), "mileage_fee", money(beyond * fare.perKm)));
        });
        s.post("designatedDriver/publish", r -> {
            int uid = r.user().id;
            if (state.orders.values().stream().anyMatch(o -> o.uid == uid && o.serviceType == SERVICE
                    && o.status < Order.PAID)) throw new Reply.Fail(59);
            Order order = state.newOrder(uid, SERVICE, r.number("origin_lat"), r.number("origin_lon"),
                    r.number("destination_lat"), r.number("destination_lon"));
            order.originAddress = r.str("origin_address");
            order.destAddress = r.str("destination_address");
            order.cityCode = r.str("city_code", "");
            order.extra.put("offer_price", r.str("price", ""));
            if (r.integer("is_change", 0) == 1) {
                order.extra.put("change_name", r.str("change_name"));
                order.extra.put("change_mobile", r.str("change_mobile"));
            }
            return Reply.ok(Map.of("order_id", order.id));
        });
        s.post("designatedDriver/changeHistory", r -> {
            int uid = r.user().id;
            Set<Map<String, Object>> people = new LinkedHashSet<>();
            List<Order> orders = new ArrayList<>(state.orders.values());
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.uid == uid && o.serviceType == SERVICE && o.extra.containsKey("change_name")) {
                    people.add(Map.of("name", o.extra.get("change_name"), "mobile", o.extra.get("change_mobile")));
                }
            }
            return Reply.ok(Map.of("change_info", people));
        });
        // before a driver takes the order, and after (with a reason) until the passenger is aboard
        s.post("designatedDriver/cancelOrderOne", r -> TripApi.cancel(own(state, r), Order.WAITING, r.str("note", null)));
        s.post("designatedDriver/cancelOrder", r -> TripApi.cancel(own(state, r), Order.ACCEPTED, r.str("note", null)));
        s.post("designatedDriver/driverInfo", r -> {
            Order order = own(state, r);
            if (order.driver == null) throw new Reply.Fail(24);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("stroke_id", order.strokeId);
            data.put("driver_info", order.driver);
            data.put("origin", Map.of("lat", "" + order.originLat, "lon", "" + order.originLon, "address", order.originAddress));
            data.put("destination", Map.of("lat", "" + order.destLat, "lon", "" + order.destLon, "address", order.destAddress));
            return Reply.ok(data);
        });
        s.post("designatedDriver/getPaymentAmount", r -> {
            Order order = billed(state, r);
            String price = money(order.price);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coupon_id", 0);
            data.put("price", price);
            data.put("discount_price", price);
            data.put("coupon_value", "0");
            data.put("coupon_num", 0);
            return Reply.ok(data);
        });
        s.post("designatedDriver/priceDetailTwo", r -> {
            Order order = billed(state, r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("start_mileage", km(fare.startKm));
            data.put("starting_price", money(fare.start));
            // the mileage the trip reached, which the screen holds against the start mileage
            data.put("exceed_mileage", km(order.tripMeters / 1000));
            data.put("exceed_mileage_fee", money(order.price - fare.start));
            data.put("toll_fee", "0.00");
            data.put("luqiao_fee", "0.00");
            data.put("refueling_fee", "0.00");
            data.put("coupon_value", "0");
            return Reply.ok(data);
        });
        s.post("designatedDriver/payOrder", r -> {
            Order order = billed(state, r);
            if (order.status == Order.PAID || order.status == TripApi.EVALUATED) return Reply.ok(Map.of("type", "0"));
            if (order.status != Order.ARRIVED || order.strokeStatus != Order.PAYABLE) throw new Reply.Fail(24);
            int payCode = r.integer("pay_code");
            Map<String, Object> data = new LinkedHashMap<>();
            if (payCode == 6) {
                // nothing left to pay
                if (order.price > 0) throw new Reply.Fail(-1);
                order.status = Order.PAID;
                data.put("type", "0");
            } else if (payCode == 1 || payCode == 2) {
                data.put("type", "1");
                data.put("charge", WalletApi.charge(payCode, "driving" + order.id, order.price));
            } else {
                throw new Reply.Fail(-1);
            }
            return Reply.ok(data);
        });
        s.post("designatedDriver/commentDetails", r -> {
            Object comment = own(state, r).extra.get("my_comment");
            if (comment == null) throw new Reply.Fail(24);
            return Reply.ok(Map.of("my_comment", comment));
        });
    }

    /** The caller's designated-driver order. */
    private static Order own(State state, Request r) {
        return TripApi.mine(state, r, SERVICE);
    }

    /** The caller's order whose fare is known (the driver has finished it). */
    private static Order billed(State state, Request r) {
        Order order = own(state, r);
        if (r.integer("coupon_id", 0) != 0) throw new Reply.Fail(99);
        return TripApi.billed(order);
    }

    private static String km(double km) {
        return String.format(Locale.ROOT, "%.1f", km);
    }
}
