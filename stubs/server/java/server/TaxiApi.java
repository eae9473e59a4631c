// Stand-in for the platform's backend (stubs/server): the calls of the taxi.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.WalletApi.money;

/**
 * The taxi (service type 12): orders (now, or booked for a start_time in the future; one unfinished
 * order a passenger), the people a taxi was called for, cancelling (with no reason only while no
 * driver has taken it, with one until the passenger is aboard), the tip while waiting, the driver,
 * and the bill (the meter's fare of the distance driven, plus the tip) with its payment. A coupon of
 * the wallet's, for taxis or any service, takes its value (or its rate) off the bill: the one chosen
 * (coupon_id), else the best one the passenger has.
 */
final class TaxiApi {
    static final int SERVICE = 12;

    private TaxiApi() {
    }

    static void register(StubServer s) {
        State state = s.state;
        s.post("taxi/publishTaxi", r -> {
            User user = r.user();
            if (state.orders.values().stream().anyMatch(o -> o.uid == user.id && o.status <= Order.ARRIVED)) {
                throw new Reply.Fail(55);
            }
            long now = System.currentTimeMillis() / 1000;
            long start = (long) r.number("start_time", now);
            if (r.integer("is_appointment", 0) == 1 && start <= now) throw new Reply.Fail(12);
            Order order = state.newOrder(user.id, SERVICE, r.number("origin_lat"), r.number("origin_lon"),
                    r.number("destination_lat"), r.number("destination_lon"));
            order.originAddress = r.str("origin_address", "");
            order.destAddress = r.str("destination_address", "");
            order.cityCode = r.str("city_code", "");
            order.startTime = start;
            if (r.integer("is_change", 0) == 1) {
                order.extra.put("change_name", r.str("change_name"));
                order.extra.put("change_mobile", r.str("change_mobile"));
            }
            return Reply.ok(Map.of("order_id", order.id));
        });
        s.post("taxi/changeHistory", r -> {
            int uid = r.user().id;
            Map<String, Map<String, Object>> people = new LinkedHashMap<>();
            List<Order> orders = new ArrayList<>(state.orders.values());
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.uid == uid && o.serviceType == SERVICE && o.extra.containsKey("change_mobile")) {
                    people.putIfAbsent(String.valueOf(o.extra.get("change_mobile")),
                            Map.of("name", o.extra.get("change_name"), "mobile", o.extra.get("change_mobile")));
                }
            }
            return Reply.ok(Map.of("change_info", people.values()));
        });
        s.post("taxi/cancelOrderOne", r -> TripApi.cancel(mine(state, r), Order.WAITING, null));
        s.post("taxi/cancelOrderTwo", r -> TripApi.cancel(mine(state, r), Order.ACCEPTED, r.str("note")));
        s.post("taxi/addThankFee", r -> TripApi.thank(mine(state, r), r.number("thank_fee")));
        s.post("taxi/driverInfo", r -> {
            Order order = mine(state, r);
            if (order.driver == null) throw new Reply.Fail(24);
            return Reply.ok(Map.of("stroke_id", order.strokeId, "driver_info", order.driver));
        });
        s.post("taxi/getPaymentAmount", r -> {
            Order order = billed(state, r);
            WalletApi.Coupon coupon = coupon(state, order, r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coupon_id", coupon == null ? 0 : coupon.id);
            data.put("price", money(bill(order)));
            data.put("discount_price", money(bill(order) - WalletApi.off(coupon, bill(order))));
            data.put("coupon_value", money(WalletApi.off(coupon, bill(order))));
            data.put("coupon_num", usable(state, order).size());
            return Reply.ok(data);
        });
        s.post("taxi/priceDetailTwo", r -> {
            Order order = billed(state, r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total_prices", money(bill(order)));
            data.put("base_price", money(order.price));
            data.put("toll_fee", money(0));
            data.put("luqiao_fee", money(0));
            data.put("thank_fee", money(order.thankFee));
            data.put("parking_fee", money(0));
            data.put("coupon_value", money(WalletApi.off(coupon(state, order, r), bill(order))));
            return Reply.ok(data);
        });
        s.post("taxi/payOrder", r -> {
            Order order = mine(state, r);
            if (order.status == Order.PAID || order.status == TripApi.EVALUATED) return Reply.ok(Map.of("type", "0"));
            if (order.status != Order.ARRIVED || order.strokeStatus != Order.PAYABLE) throw new Reply.Fail(24);
            WalletApi.Coupon coupon = r.integer("coupon_id", 0) == 0 ? null : coupon(state, order, r);
            double left = bill(order) - WalletApi.off(coupon, bill(order));
            switch (r.integer("pay_code")) {
                case 6 -> {
                    if (left > 0) throw new Reply.Fail(-1);
                    if (coupon != null) coupon.used = true;
                    order.status = Order.PAID;
                    return Reply.ok(Map.of("type", "0"));
                }
                case 1, 2 -> {
                    return Reply.ok(Map.of("type", "1", "charge", WalletApi.charge(r.integer("pay_code"), "taxi" + order.id, left)));
                }
                default -> throw new Reply.Fail(-1);
            }
        });
    }

    /** The caller's taxi order of the request's order_id. */
    private static Order mine(State state, Request r) {
        return TripApi.mine(state, r, SERVICE);
    }

    /** The caller's order once its fare is known (at the destination or later). */
    private static Order billed(State state, Request r) {
        return TripApi.billed(mine(state, r));
    }

    /** The passenger's unused coupons for taxis (or any service) that can go with the order's bill. */
    private static List<WalletApi.Coupon> usable(State state, Order order) {
        return WalletApi.usable(state.wallet, state.users.get(order.uid), SERVICE, bill(order));
    }

    /** The request's coupon_id if it is usable (else -1), or with 0 the usable one that takes most off; null if none. */
    private static WalletApi.Coupon coupon(State state, Order order, Request r) {
        return WalletApi.pick(state.wallet, state.users.get(order.uid), SERVICE, bill(order), r.integer("coupon_id", 0));
    }

    /** What the passenger pays: the meter's fare of the distance driven, plus the tip. */
    private static double bill(Order order) {
        return order.price + order.thankFee;
    }

}
