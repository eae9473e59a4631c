// Stand-in for the platform's backend (stubs/server): the calls of the premium car, with its flight lookup.
package server;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.WalletApi.money;

/**
 * The premium car (service type 3): the price of a trip by car type, orders (is_back 0 a ride, 1
 * airport pick-up, 2 drop-off; a booking's start_time in the future; one unfinished order a
 * passenger), the people a car was called for, cancelling (with no reason only while no driver has
 * taken it), the tip while waiting, the driver, the bill (the fare times the car type's factor, plus
 * the tip) and its payment, and the flights of {@link #FLIGHTS}, which land every day, looked up
 * and kept in the user's history.
 */
final class SpecialApi {
    static final int SERVICE = 3;
    /** What a comfort, business and luxury car cost against the economy car (car_type 0-3). */
    private static final double[] CAR_TYPE = {1.0, 1.3, 1.6, 2.2};
    /** Flight number: scheduled arrival, airport, city (airports the AMap stand-in knows). */
    private static final Map<String, String[]> FLIGHTS = Map.of(
            "CZ3101", new String[]{"10:25", "深圳宝安国际机场", "深圳市"},
            "ZH9102", new String[]{"16:40", "深圳宝安国际机场", "深圳市"},
            "CZ3539", new String[]{"13:05", "广州白云国际机场", "广州市"},
            "CA1301", new String[]{"21:15", "北京首都国际机场", "北京市"});

    private SpecialApi() {
    }

    static void register(StubServer s) {
        State state = s.state;
        s.post("price/calculateTailoredTaxiPrice", r -> {
            double meters = r.number("offer_distance");
            double fare = Fare.of(SERVICE).price(meters, r.number("offer_duration", meters / Fare.SPEED));
            return Reply.ok(Map.of("price", money(fare * factor(r.integer("car_type", 0)))));
        });
        s.post("tailoredTaxi/publishTailoredTaxi", r -> {
            User user = r.user();
            if (state.orders.values().stream().anyMatch(o -> o.uid == user.id && o.status <= Order.ARRIVED)) {
                throw new Reply.Fail(55);
            }
            int carType = r.integer("car_type", 0);
            factor(carType);
            long now = System.currentTimeMillis() / 1000;
            boolean booked = r.integer("is_appointment", 0) == 1;
            long start = r.has("start_time") ? (long) r.number("start_time") : now;
            if (booked && start <= now) throw new Reply.Fail(12);
            Order order = state.newOrder(user.id, SERVICE, r.number("origin_lat"), r.number("origin_lon"),
                    r.number("destination_lat"), r.number("destination_lon"));
            order.originAddress = r.str("origin_address", "");
            order.destAddress = r.str("destination_address", "");
            order.cityCode = r.str("city_code", "");
            order.startTime = Math.max(start, now);
            order.extra.put("car_type", carType);
            order.extra.put("is_back", r.integer("is_back", 0));
            if (r.integer("is_change", 0) == 1) {
                order.extra.put("change_name", r.str("change_name"));
                order.extra.put("change_mobile", r.str("change_mobile"));
            }
            return Reply.ok(Map.of("order_id", order.id));
        });
        s.post("tailoredTaxi/changeHistory", r -> {
            int uid = r.user().id;
            Map<String, Map<String, Object>> people = new LinkedHashMap<>();
            List<Order> orders = new ArrayList<>(state.orders.values());
            for (int i = orders.size() - 1; i >= 0; i--) {
                Order o = orders.get(i);
                if (o.uid == uid && o.serviceType == SERVICE && o.extra.containsKey("change_mobile")) {
                    people.putIfAbsent(o.extra.get("change_name") + "/" + o.extra.get("change_mobile"),
                            Map.of("name", o.extra.get("change_name"), "mobile", o.extra.get("change_mobile")));
                }
            }
            return Reply.ok(Map.of("change_info", people.values()));
        });
        s.post("tailoredTaxi/cancelOrderOne", r -> TripApi.cancel(mine(state, r), Order.WAITING, null));
        s.post("tailoredTaxi/cancelOrderTwo", r -> TripApi.cancel(mine(state, r), Order.ACCEPTED, r.str("note", "")));
        s.post("tailoredTaxi/addThankFee", r -> TripApi.thank(mine(state, r), r.number("thank_fee")));
        s.post("tailoredTaxi/driverInfo", r -> {
            Order order = mine(state, r);
            if (order.driver == null) throw new Reply.Fail(24);
            return Reply.ok(Map.of("stroke_id", order.strokeId, "driver_info", order.driver));
        });
        s.post("tailoredTaxi/getPaymentAmount", r -> {
            Order order = billed(state, r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("coupon_id", 0);
            data.put("price", money(bill(order)));
            data.put("discount_price", money(bill(order)));
            data.put("coupon_value", money(0));
            data.put("coupon_num", 0);
            return Reply.ok(data);
        });
        s.post("tailoredTaxi/priceDetailTwo", r -> {
            Order order = billed(state, r);
            Fare fare = Fare.of(SERVICE);
            double seconds = order.tripMeters / Fare.SPEED;
            double time = Math.round(seconds / 60 * fare.perMinute * factor(order) * 100) / 100.0;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total_prices", money(bill(order)));
            data.put("mileage_fee", money(bill(order) - order.thankFee - time));
            data.put("how_fee", money(time));
            data.put("long_fee", money(0));
            data.put("toll_fee", money(0));
            data.put("luqiao_fee", money(0));
            data.put("parking_fee", money(0));
            data.put("thank_fee", money(order.thankFee));
            data.put("coupon_value", money(0));
            data.put("distance", String.format("%.1f", order.tripMeters / 1000));
            data.put("duration", String.valueOf(Math.round(seconds / 60)));
            return Reply.ok(data);
        });
        s.post("tailoredTaxi/payOrder", r -> {
            Order order = mine(state, r);
            if (order.status == Order.PAID || order.status == TripApi.EVALUATED) return Reply.ok(Map.of("type", "0"));
            if (order.status != Order.ARRIVED || order.strokeStatus != Order.PAYABLE) throw new Reply.Fail(24);
            switch (r.integer("pay_code")) {
                case 6 -> {
                    if (bill(order) > 0) throw new Reply.Fail(-1);
                    order.status = Order.PAID;
                    return Reply.ok(Map.of("type", "0"));
                }
                case 1, 2 -> {
                    return Reply.ok(Map.of("type", "1", "charge", WalletApi.charge(r.integer("pay_code"), "tailored" + order.id, bill(order))));
                }
                default -> throw new Reply.Fail(-1);
            }
        });
        s.post("tailoredTaxi/flightSchedule", r -> {
            String number = r.str("flightNo").trim().toUpperCase();
            String[] flight = FLIGHTS.get(number);
            LocalDate day;
            try {
                day = LocalDate.parse(r.str("date"));
            } catch (DateTimeParseException e) {
                throw new Reply.Fail(-1);
            }
            if (flight == null) throw new Reply.Fail(-1);
            List<Map<String, String>> records = state.flightRecords.computeIfAbsent(r.user().id, k -> new ArrayList<>());
            records.removeIf(m -> m.get("flightNo").equals(number));
            records.add(0, Map.of("flightNo", number, "arrPort", flight[1]));
            return Reply.ok(Map.of("flightNo", number, "arrScheduled", day + " " + flight[0] + ":00",
                    "arrPort", flight[1], "arrCity", flight[2]));
        });
        s.post("tailoredTaxi/flightScheduleRecord", r -> Reply.ok(Map.of("record_info",
                state.flightRecords.getOrDefault(r.user().id, List.of()))));
        s.post("tailoredTaxi/emptyFlightScheduleRecord", r -> {
            state.flightRecords.remove(r.user().id);
            return Reply.ok();
        });
    }

    /** The caller's premium-car order of the request's order_id. */
    private static Order mine(State state, Request r) {
        return TripApi.mine(state, r, SERVICE);
    }

    /** The caller's order once its fare is known (at the destination or later); no coupons here. */
    private static Order billed(State state, Request r) {
        Order order = mine(state, r);
        if (r.integer("coupon_id", 0) != 0) throw new Reply.Fail(99);
        return TripApi.billed(order);
    }

    private static double factor(int carType) {
        if (carType < 0 || carType >= CAR_TYPE.length) throw new Reply.Fail(-1);
        return CAR_TYPE[carType];
    }

    /** The car type's factor of a premium-car order, 1 for the other services. */
    static double factor(Order order) {
        return order.serviceType == SERVICE ? factor((Integer) order.extra.get("car_type")) : 1;
    }

    /** What the passenger pays: the fare of the distance driven for the car type, plus the tip. */
    private static double bill(Order order) {
        return Math.round(order.price * factor(order) * 100) / 100.0 + order.thankFee;
    }

}
