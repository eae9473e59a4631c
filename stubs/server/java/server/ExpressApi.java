// Stand-in for the platform's backend (stubs/server): the calls of the express car.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.WalletApi.money;

/**
 * The express car (service type 2): the price of a trip, whole and pooled; orders (now, or booked
 * up to {@link #BOOKING_DAYS} days ahead with start_time in seconds; one unfinished order a
 * passenger); the people a car was called for; cancelling (with no reason while no driver has
 * taken it, with one until the passenger is aboard); the tip while waiting; the driver and the
 * co-riders; the bill (the fare of the distance driven, {@link #POOLED} of it for a pooled order of
 * one or two seats, plus the tip), its payment and its details. A coupon of the wallet's, for the
 * express car or any service, takes its value (or its rate) off the bill: the one chosen
 * (coupon_id), else the best one the passenger has.
 */
final class ExpressApi {
    static final int SERVICE = 2;
    /** What a pooled ride of one or two seats costs against the whole car. */
    static final double POOLED = 0.7;
    /** How far ahead a ride can be booked (the app's time picker offers as many days). */
    static final int BOOKING_DAYS = 30;

    private ExpressApi() {
    }

    static void register(StubServer s) {
        State state = s.state;
        Fare fare = Fare.of(SERVICE);
        // a price needs no account: the booking map shows it before the passenger logs in
        s.postUnchecked("price/calculateExpressPrice", r -> {
            if (r.integer("is_appointment", 0) == 1) startTime(r);
            double price = fare.price(Fare.meters(r.number("origin_lat"), r.number("origin_lon"),
                    r.number("destination_lat"), r.number("destination_lon")));
            return Reply.ok(Map.of("price", money(price), "pinche_price", money(price * POOLED), "pinche_on_off", 1));
        });
        s.post("express/publishexpress", r -> {
            User user = r.user();
            if (state.orders.values().stream().anyMatch(o -> o.uid == user.id && o.status <= Order.ARRIVED)) {
                throw new Reply.Fail(59);
            }
            int seats = r.integer("seat_num", 1);
            int carType = r.integer("car_type", 0);
            if (seats < 1 || seats > 4 || carType < 0 || carType > 3) throw new Reply.Fail(-1);
            long now = System.currentTimeMillis() / 1000;
            long start = r.integer("is_appointment", 0) == 1 ? startTime(r) : now;
            Order order = state.newOrder(user.id, SERVICE, r.number("origin_lat"), r.number("origin_lon"),
                    r.number("destination_lat"), r.number("destination_lon"));
            order.originAddress = r.str("origin_address", "");
            order.destAddress = r.str("destination_address", "");
            order.cityCode = r.str("city_code", "");
            order.startTime = start;
            order.extra.put("is_pooling", r.integer("is_pooling", 0));
            order.extra.put("seat_num", seats);
            order.extra.put("car_type", carType);
            if (r.integer("is_change", 0) == 1) {
                order.extra.put("change_name", r.str("change_name"));
                order.extra.put("change_mobile", r.str("change_mobile"));
            }
            return Reply.ok(Map.of("order_id", order.id));
        });
        s.post("express/changeHistory", r -> {
            int uid = r.user().id;
            int count = r.integer("count", 10);
            int page = r.integer("by_no", 1);
            if (count < 1 || page < 1) throw new Reply.Fail(-1);
            Map<String, Map<String, Object>> people = new LinkedHashMap<>();
            List<Order> orders = new ArrayList<>(state.orders.values());
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.uid == uid && o.serviceType == SERVICE && o.extra.containsKey("change_mobile")) {
                    people.putIfAbsent(o.extra.get("change_name") + "/" + o.extra.get("change_mobile"),
                            Map.of("name", o.extra.get("change_name"), "mobile", o.extra.get("change_mobile")));
                }
            }
            List<Map<String, Object>> list = new ArrayList<>(people.values());
            int from = Math.min(list.size(), (page - 1) * count);
            return Reply.ok(Map.of("change_info", list.subList(from, Math.min(list.size(), from + count))));
        });
        s.post("express/cancelorderone", r -> TripApi.cancel(mine(state, r), Order.WAITING, null));
        s.post("express/cancelorder", r -> {
            if (r.integer("is_driver", 0) != 0) throw new Reply.Fail(-1);
            return TripApi.cancel(mine(state, r), Order.ACCEPTED, r.str("note", ""));
        });
        s.post("express/addthankfee", r -> TripApi.thank(mine(state, r), r.number("thank_fee")));
        s.post("order/orderDriverInfo", r -> {
            Order order = mine(state, r);
            if (order.driver == null) throw new Reply.Fail(24);
            // the co-riders: the other passengers the same driver is carrying
            List<Map<String, Object>> riders = new ArrayList<>();
            for (Order o : state.orders.values()) {
                User rider = state.users.get(o.uid);
                if (o != order && o.driver == order.driver && o.status >= Order.ACCEPTED && o.status <= Order.ABOARD && rider != null) {
                    riders.add(Map.of("user_id", rider.id, "nickname", rider.nickname, "avatar", rider.avatar));
                }
            }
            return Reply.ok(Map.of("driver_info", order.driver, "ck_info", riders));
        });
        s.post("express/payexpressorder", r -> {
            Order order = billed(state, r);
            if (order.status == Order.PAID || order.status == TripApi.EVALUATED) return Reply.ok(Map.of("type", "0"));
            if (order.status != Order.ARRIVED || order.strokeStatus != Order.PAYABLE) throw new Reply.Fail(24);
            WalletApi.Coupon coupon = r.integer("coupon_id", 0) == 0 ? null : coupon(state, order, r);
            double due = bill(order) - WalletApi.off(coupon, bill(order));
            int payCode = r.integer("pay_code");
            if (payCode == 6) {
                // nothing left to pay
                if (due > 0) throw new Reply.Fail(-1);
                if (coupon != null) coupon.used = true;
                order.extra.put("coupon_value", WalletApi.off(coupon, bill(order)));
                order.status = Order.PAID;
                order.extra.put("pay_code", payCode);
                return Reply.ok(Map.of("type", "0"));
            } else if (payCode == 1 || payCode == 2) {
                return Reply.ok(Map.of("type", "1", "charge", WalletApi.charge(payCode, "express" + order.id, due)));
            }
            throw new Reply.Fail(-1);
        });
        s.post("express/priceDetail", r -> {
            Order order = billed(state, r);
            double share = share(order);
            double mileage = Math.round((fare.start + Math.max(0, order.tripMeters / 1000 - fare.startKm) * fare.perKm) * share * 100) / 100.0;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mileage_fee", money(mileage));
            data.put("how_fee", money(bill(order) - order.thankFee - mileage));
            data.put("long_fee", money(0));
            data.put("luqiao_fee", money(0));
            data.put("toll_fee", money(0));
            data.put("parking_fee", money(0));
            data.put("thank_fee", money(order.thankFee));
            data.put("coupon_value", money((double) order.extra.getOrDefault("coupon_value", 0.0)));
            data.put("total_price", money(bill(order)));
            data.put("pay_code", order.extra.getOrDefault("pay_code", 0));
            return Reply.ok(data);
        });
    }

    /** The amount due on an express order: order/getpaymentamount, which RideApi answers for car-pooling and hands on here. */
    static Reply paymentAmount(State state, Request r) {
        Order order = billed(state, r);
        WalletApi.Coupon coupon = coupon(state, order, r);
        double off = WalletApi.off(coupon, bill(order));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coupon_num", "" + usable(state, order).size());
        data.put("coupon_value", money(off));
        data.put("coupon_id", coupon == null ? 0 : coupon.id);
        data.put("discount_price", money(bill(order) - off));
        data.put("price", money(bill(order)));
        return Reply.ok(data);
    }

    /** A booking's start_time: in seconds, after now and at most {@link #BOOKING_DAYS} days ahead. */
    private static long startTime(Request r) {
        long start = (long) r.number("start_time");
        long now = System.currentTimeMillis() / 1000;
        if (start > now + BOOKING_DAYS * 24 * 3600L) throw new Reply.Fail(-1);
        if (start <= now) throw new Reply.Fail(12);
        return start;
    }

    /** The caller's order of the request's order_id, an express one. */
    private static Order mine(State state, Request r) {
        return TripApi.mine(state, r, SERVICE);
    }

    /** The caller's order once its fare is known (at the destination or later). */
    private static Order billed(State state, Request r) {
        return TripApi.billed(mine(state, r));
    }

    /** The passenger's unused coupons for the express car (or any service) that can go with the order's bill. */
    private static List<WalletApi.Coupon> usable(State state, Order order) {
        return WalletApi.usable(state.wallet, state.users.get(order.uid), SERVICE, bill(order));
    }

    /** The request's coupon_id if it is usable (else -1), or with 0 the usable one that takes most off; null if none. */
    private static WalletApi.Coupon coupon(State state, Order order, Request r) {
        return WalletApi.pick(state.wallet, state.users.get(order.uid), SERVICE, bill(order), r.integer("coupon_id", 0));
    }

    private static double share(Order order) {
        return (Integer) order.extra.get("is_pooling") == 1 && (Integer) order.extra.get("seat_num") <= 2 ? POOLED : 1;
    }

    /** What the passenger pays: the fare of the distance driven, pooled or whole, plus the tip. */
    private static double bill(Order order) {
        return Math.round(order.price * share(order) * 100) / 100.0 + order.thankFee;
    }

}
