// Stand-in for the platform's backend (stubs/server): the calls of car-pooling (passenger and driver side).
package server;

import com.amap.api.services.core.Places;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import server.Ride.Route;
import server.Ride.Stroke;

import static server.WalletApi.money;

/**
 * Car-pooling ({@link Ride}): publishing and changing trips, the drivers that pass a passenger's
 * trip, invitations, a driver taking a trip (the driver is another app user: the driver app's calls
 * stroke/driverpublishstroke, order/orderreceiving and order/arriveorigin are here too), paying on
 * boarding, arrival, cancelling with its penalty, ratings, common routes, homepages and follows.
 * Also order/orderlist and comments/commentdetails for every service's orders (TripApi has the
 * rating itself, the share link and the emergency phone).
 */
final class RideApi {
    private static final int PAGE = 20;

    private RideApi() {
    }

    static void register(StubServer s) {
        State state = s.state;
        Ride ride = state.ride;

        // --- trips ---
        s.postUnchecked("ad/info", r -> {
            int type = r.integer("type");
            List<Map<String, Object>> banner = new ArrayList<>();
            for (String img : ride.banners.getOrDefault(type, List.of())) {
                String url = ride.bannerPages.getOrDefault(img, "");
                banner.add(Map.of("img", img, "is_redirect", url.isEmpty() ? 0 : 1, "url", url));
            }
            return Reply.ok(Map.of("banner", banner, "index_slogan", ride.slogans.getOrDefault(type, "")));
        });
        s.post("price/strokeestimatedprice", r -> {
            double alone = Fare.of(Ride.SERVICE).price(Fare.meters(r.number("origin_lat"), r.number("origin_lon"),
                    r.number("destination_lat"), r.number("destination_lon")));
            int seats = seats(r.integer("seat_num"), 4);
            return Reply.ok(Map.of("price", money(alone), "pinzuo_price", money(pooled(alone, seats))));
        });
        s.post("stroke/publishstroke", r -> Reply.ok(Map.of("stroke_id", publish(state, r, r.user(), 0).id)));
        s.post("stroke/driverpublishstroke", r -> {
            User driver = r.user();
            if (driver.license_plate.isEmpty()) throw new Reply.Fail(21);
            return Reply.ok(Map.of("stroke_id", publish(state, r, driver, 1).id));
        });
        s.post("stroke/modifystroke", r -> {
            Stroke stroke = own(ride, r, "stroke_id");
            if (stroke.status != Ride.OPEN) throw new Reply.Fail(23);
            fill(stroke, r, 0);
            return Reply.ok(Map.of("stroke_id", stroke.id));
        });
        s.post("stroke/mystrokelist", r -> {
            User user = r.user();
            int isDriver = r.integer("is_driver");
            boolean current = r.integer("type") == 2;
            List<Map<String, Object>> mine = ride.strokes.values().stream()
                    .filter(t -> t.uid == user.id && t.isDriver == isDriver && (!current || t.status < Ride.ENDED))
                    .sorted(Comparator.comparingLong((Stroke t) -> t.createdAt).thenComparingInt(t -> t.id).reversed())
                    .map(t -> strokeBean(state, t)).toList();
            return page("stroke", mine, r.integer("by_no", 1), r.integer("count", PAGE));
        });
        s.post("stroke/cancelstroke", r -> {
            Stroke stroke = own(ride, r, "stroke_id");
            boolean taken = stroke.orders.stream().map(state.orders::get).anyMatch(o -> o.status < Order.CANCELLED);
            if (stroke.status > Ride.TAKEN || stroke.isDriver == 0 && stroke.status != Ride.OPEN || taken) throw new Reply.Fail(23);
            stroke.status = Ride.CANCELLED;
            return Reply.ok();
        });
        s.post("stroke/modifythankfee", r -> {
            Stroke stroke = open(own(ride, r, "stroke_id"));
            double tip = r.number("tip");
            if (tip < 0) throw new Reply.Fail(-1);
            stroke.thankFee = r.integer("code") == 1 ? stroke.thankFee + tip : tip;
            return Reply.ok();
        });
        s.post("stroke/modifyremark", r -> {
            open(own(ride, r, "stroke_id")).remark = r.str("tags", "");
            return Reply.ok();
        });
        s.post("stroke/ownerstrokelist", r -> {
            Stroke trip = own(ride, r, "stroke_id");
            int sort = r.integer("sort", 2);
            Stream<Stroke> drivers = passing(ride, trip);
            Comparator<Stroke> order = sort == 3 ? Comparator.comparingDouble(d -> Fare.meters(trip.originLat, trip.originLon, d.originLat, d.originLon))
                    : Comparator.comparingLong(d -> d.startTime);
            if (sort == 1) order = Comparator.comparingInt((Stroke d) -> state.users.get(d.uid).gender).thenComparing(order);
            return page("stroke", drivers.sorted(order).map(d -> offer(state, d, trip)).toList(),
                    r.integer("by_no", 1), r.integer("count", PAGE));
        });
        s.post("stroke/commonroutedriverstrokelist", r -> {
            Route route = route(ride, r);
            LocalDate day = LocalDate.parse(r.str("date"));
            Stroke trip = fromRoute(route, day);
            Comparator<Stroke> order = RideDriverApi.order(state, r.integer("sort", 2), trip.originLat, trip.originLon, trip.destinationLat, trip.destinationLon);
            return page("stroke", passing(ride, trip).filter(d -> day(d.startTime).equals(day)).sorted(order)
                    .map(d -> offer(state, d, trip)).toList(), r.integer("by_no", 1), PAGE);
        });

        // --- a driver takes a passenger ---
        s.post("order/pickme", r -> {
            Stroke trip = open(own(ride, r, "ck_stroke_id"));
            Stroke driver = driverTrip(ride, r.integer("sj_stroke_id"));
            if (seatsLeft(state, driver) < trip.seatNum) throw new Reply.Fail(56);
            trip.invited.add(driver.id);
            return Reply.ok();
        });
        s.post("order/commonroutepickme", r -> {
            Route route = route(ride, r);
            Stroke driver = driverTrip(ride, r.integer("sj_stroke_id"));
            Stroke trip = fromRoute(route, day(driver.startTime));
            trip.seatNum = seats(r.integer("seat_num"), 4);
            trip.isPooling = r.integer("is_pooling");
            trip.price = r.number("price");
            if (seatsLeft(state, driver) < trip.seatNum) throw new Reply.Fail(56);
            trip.id = state.nextId();
            trip.invited.add(driver.id);
            ride.strokes.put(trip.id, trip);
            return Reply.ok();
        });
        s.post("order/orderreceiving", r -> {
            // sj_stroke_id 0: a nearby passenger, taken on a new trip of the driver's along theirs
            Stroke driver = r.integer("sj_stroke_id") == 0 ? null : own(ride, r, "sj_stroke_id");
            Stroke trip = ride.strokes.get(r.integer("ck_stroke_id"));
            if (trip == null || trip.isDriver != 0) throw new Reply.Fail(20);
            Order order = driver == null ? RideDriverApi.takeOnNewTrip(state, r.user(), trip, trip, r.integer("seat_num")) : take(state, driver, trip);
            return Reply.ok(Map.of("stroke_id", order.strokeId));
        });
        s.post("order/arriveorigin", r -> {
            Order order = order(state, r);
            if (!Objects.equals(order.extra.get("driver_uid"), r.user().id)) throw new Reply.Fail(10);
            int type = r.integer("type");
            int from = type == 1 ? Ride.COMING : type == 2 ? Ride.PAID : Ride.STARTED;
            if (order.status == Order.CANCELLED || order.strokeStatus != from) throw new Reply.Fail(from == Ride.PAID ? 36 : 24);
            order.strokeStatus = type == 1 ? Ride.AT_START : type == 2 ? Ride.STARTED : Ride.AT_END;
            if (type == 2) trip(ride, order).status = Ride.RUNNING;
            if (type == 3) order.status = Order.ARRIVED;
            return Reply.ok(Map.of("order", Map.of("order_id", order.id, "order_status", order.status,
                    "stroke_status", order.strokeStatus, "stroke_id", order.strokeId, "user_id", order.uid)));
        });

        // --- the passenger's order ---
        s.post("order/orderinfo", r -> {
            Order order = passengerOrder(state, r);
            return Reply.ok(Map.of("orderInfo", List.of(strokeBean(state, trip(ride, order)))));
        });
        s.post("order/getpaymentamount", r -> {
            Order order = state.order(r.integer("order_id"));
            if (order.serviceType == ExpressApi.SERVICE) return ExpressApi.paymentAmount(state, r);
            double total = total(ride, order);
            return Reply.ok(Map.of("discount_price", money(total), "coupon_id", r.integer("coupon_id", 0),
                    "coupon_value", money(0), "price", money(total), "coupon_num", 0));
        });
        s.post("order/confirmgeton", r -> {
            Order order = passengerOrder(state, r);
            if (order.strokeStatus != Ride.AT_START) throw new Reply.Fail(order.strokeStatus < Ride.AT_START ? 35 : 24);
            double amount = total(ride, order);
            order.extra.put("pay_code", r.integer("pay_code"));
            if (amount <= 0) {
                paid(ride, order);
                return Reply.ok(Map.of("type", "0"));
            }
            return Reply.ok(Map.of("type", "1", "charge", WalletApi.charge(r.integer("pay_code"), "ride" + order.id, amount)));
        });
        s.post("order/confirmarrive", r -> {
            Order order = passengerOrder(state, r);
            if (order.strokeStatus != Ride.AT_END) throw new Reply.Fail(24);
            order.status = Order.PAID;
            order.strokeStatus = Ride.DONE;
            trip(ride, order).status = Ride.ENDED;
            return Reply.ok();
        });
        s.post("config/systemconfiguration", r -> Reply.ok(Map.of("system_time", now(),
                "liquidated_damages_time", Ride.PENALTY_MINUTES)));
        s.post("order/getamountliquidateddamages", r -> {
            User user = r.user();
            Order order = state.orders.values().stream()
                    .filter(o -> o.serviceType == Ride.SERVICE && o.uid == user.id && o.status == Order.ACCEPTED)
                    .reduce((a, b) -> b).orElse(null);
            return Reply.ok(Map.of("amount", money(order == null ? 0 : penalty(ride, order)), "order_sn", order == null ? "" : sn(order)));
        });
        s.post("order/liquidateddamages", r -> {
            Order order = passengerOrder(state, r);
            double owed = penalty(ride, order);
            if (owed <= 0 || !sn(order).equals(r.str("sn")) || Math.abs(r.number("price") - owed) > 0.005) throw new Reply.Fail(-1);
            return Reply.ok(Map.of("type", "1", "charge", WalletApi.charge(r.integer("pay_code"), sn(order), owed)));
        });
        s.post("order/cancelorder", r -> {
            User user = r.user();
            Order order = state.order(r.integer("order_id"));
            boolean driver = r.integer("is_driver") == 1;
            if (driver ? !Objects.equals(order.extra.get("driver_uid"), user.id) : order.uid != user.id) throw new Reply.Fail(10);
            if (order.status != Order.ACCEPTED || order.strokeStatus >= Ride.PAID) throw new Reply.Fail(60);
            long today = state.orders.values().stream().filter(o -> Objects.equals(o.extra.get("cancelled_by"), user.id)
                    && day((Long) o.extra.get("cancelled_at")).equals(day(now()))).count();
            if (today >= Ride.CANCELS_PER_DAY) throw new Reply.Fail(25);
            order.status = Order.CANCELLED;
            order.extra.put("cancelled_by", user.id);
            order.extra.put("cancelled_at", now());
            order.extra.put("cancel_reason", r.str("reason", ""));
            Stroke trip = trip(ride, order);
            trip.status = driver ? Ride.OPEN : Ride.CANCELLED;
            return Reply.ok();
        });
        s.post("order/submitreasons", r -> {
            Order order = state.order(r.integer("order_id"));
            if (order.status != Order.CANCELLED || !Objects.equals(order.extra.get("cancelled_by"), r.user().id)) throw new Reply.Fail(45);
            order.extra.put("cancel_reason", r.str("reason"));
            return Reply.ok();
        });
        s.post("price/pricedetail", r -> {
            Order order = state.order(r.integer("order_id"));
            if (order.uid != r.user().id && !Objects.equals(order.extra.get("driver_uid"), r.user().id)) throw new Reply.Fail(10);
            double thankFee = order.serviceType == Ride.SERVICE ? trip(ride, order).thankFee : order.thankFee;
            double total = order.serviceType == Ride.SERVICE ? total(ride, order) : order.price + thankFee;
            return Reply.ok(Map.of("total_price", money(total), "pay_code", (Integer) order.extra.getOrDefault("pay_code", 0),
                    "pay_price", money(total), "coupon_value", money(0), "thank_fee", money(thankFee)));
        });

        // --- any service's orders: the lists and both ratings ---
        s.post("order/orderlist", r -> {
            User user = r.user();
            boolean driver = r.integer("is_driver", 0) == 1;
            int service = r.integer("service_type", 0);
            List<Map<String, Object>> orders = state.orders.values().stream()
                    .filter(o -> service == 0 || o.serviceType == service)
                    .filter(o -> driver ? Objects.equals(o.extra.get("driver_uid"), user.id) : o.uid == user.id)
                    .sorted(Comparator.comparingInt((Order o) -> o.id).reversed())
                    .map(o -> listItem(state, o)).toList();
            return page("orders", orders, r.integer("by_no", 1), PAGE);
        });
        s.post("order/getstrokrid", r -> {
            Order order = state.order(r.integer("order_id"));
            if (!Objects.equals(order.extra.get("driver_uid"), r.user().id)) throw new Reply.Fail(10);
            return Reply.ok(Map.of("stroke_id", order.strokeId));
        });
        s.post("comments/commentdetails", r -> {
            User user = r.user();
            Order order = state.order(r.integer("order_id"));
            boolean driver = r.integer("is_driver") == 1;
            if (driver ? !Objects.equals(order.extra.get("driver_uid"), user.id) && order.serviceType == Ride.SERVICE : order.uid != user.id) {
                throw new Reply.Fail(10);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("price", money(order.serviceType == Ride.SERVICE ? total(ride, order) : order.price + order.thankFee));
            data.put("user_info", driver ? userInfo(state.users.get(order.uid)) : driverInfo(state, order));
            data.put("my_comment", order.extra.getOrDefault(driver ? TripApi.DRIVER_COMMENT : "my_comment", Map.of()));
            Object he = order.extra.get(driver ? "my_comment" : TripApi.DRIVER_COMMENT);
            if (he != null) data.put("he_comment", he);
            return Reply.ok(data);
        });

        // --- common routes ---
        s.post("user/commonroutelist", r -> {
            User user = r.user();
            int isDriver = r.integer("is_driver");
            return page("route", ride.routes.values().stream().filter(t -> t.uid == user.id && t.isDriver == isDriver)
                    .map(RideApi::routeBean).toList(), r.integer("by_no", 1), PAGE);
        });
        s.post("user/addcommonroute", r -> {
            Route route = new Route();
            route.uid = r.user().id;
            route.isDriver = r.integer("is_driver");
            route.label = r.str("label", "");
            route.startTime = (long) r.number("start_time");
            route.start = r.str("start");
            route.end = r.str("end");
            route.startLat = r.number("start_lat");
            route.startLon = r.number("start_lon");
            route.endLat = r.number("end_lat");
            route.endLon = r.number("end_lon");
            route.id = state.nextId();
            ride.routes.put(route.id, route);
            return Reply.ok();
        });
        s.post("user/deletecommonroute", r -> {
            ride.routes.remove(route(ride, r).id);
            return Reply.ok();
        });

        // --- homepages and follows ---
        s.post("user/shunfengchehomepage", r -> {
            User user = r.user();
            int isDriver = r.integer("is_driver");
            Set<Integer> fellows = new LinkedHashSet<>();
            for (Order o : state.orders.values()) {
                if (o.serviceType != Ride.SERVICE || o.status == Order.CANCELLED) continue;
                int driverUid = (Integer) o.extra.get("driver_uid");
                if (isDriver == 1 && driverUid == user.id) fellows.add(o.uid);
                if (isDriver == 0 && o.uid == user.id) fellows.add(driverUid);
            }
            Map<String, Object> me = homeUser(state, user);
            me.put("mobile_phone", user.mobile_phone);
            me.put("balance", user.balance);
            return Reply.ok(Map.of("user", me, "stroke_num", ended(ride, user.id, isDriver),
                    "common_route_num", ride.routes.values().stream().filter(t -> t.uid == user.id && t.isDriver == isDriver).count(),
                    "fellow_traveler_num", fellows.size()));
        });
        s.post("user/othershomepage", r -> {
            User me = r.user();
            User other = state.users.get(r.integer("v_uid"));
            if (other == null) throw new Reply.Fail(11);
            Map<String, Object> them = homeUser(state, other);
            them.put("mobile_phone", other.mobile_phone);
            return Reply.ok(Map.of("user", them, "car_version", other.car_version, "car_color", other.car_color,
                    "stroke_num", ended(ride, other.id, r.integer("is_driver")),
                    "is_concern", ride.follows(me.id).contains(other.id) ? 1 : 0,
                    "is_focus", ride.follows(other.id).contains(me.id) ? 1 : 0));
        });
        s.post("user/concern", r -> {
            User me = r.user();
            int other = r.integer("f_uid");
            if (other == me.id) throw new Reply.Fail(27);
            if (!state.users.containsKey(other)) throw new Reply.Fail(11);
            if (r.integer("type") == 1) {
                if (!ride.follows(me.id).add(other)) throw new Reply.Fail(28);
            } else {
                ride.follows(me.id).remove(other);
            }
            boolean mutual = ride.follows(me.id).contains(other) && ride.follows(other).contains(me.id);
            return Reply.ok(Map.of("is_mutually", mutual ? 1 : 0));
        });
        s.post("user/followerlist", r -> {
            User me = r.user();
            int type = r.integer("type");
            Set<Integer> mine = ride.follows(me.id);
            List<Map<String, Object>> people = state.users.values().stream().filter(u -> u.id != me.id)
                    .filter(u -> {
                        boolean iFollow = mine.contains(u.id), followsMe = ride.follows(u.id).contains(me.id);
                        return type == 1 ? iFollow : type == 2 ? followsMe : iFollow && followsMe;
                    })
                    .map(u -> {
                        Map<String, Object> m = userInfo(u);
                        m.put("profession", u.profession);
                        return m;
                    }).toList();
            return page("concerns", people, r.integer("by_no", 1), PAGE);
        });
    }

    // --- trips ---

    private static Stroke publish(State state, Request r, User user, int isDriver) {
        Stroke stroke = new Stroke();
        stroke.uid = user.id;
        stroke.isDriver = isDriver;
        fill(stroke, r, isDriver);
        boolean overlaps = state.ride.strokes.values().stream().anyMatch(t -> t.uid == user.id && t.status < Ride.ENDED
                && t.startTime <= stroke.latestTime && stroke.startTime <= t.latestTime);
        if (overlaps) throw new Reply.Fail(66);
        stroke.id = state.nextId();
        state.ride.strokes.put(stroke.id, stroke);
        return stroke;
    }

    /** The trip's fields from a publish or change; the times are checked against now and each other. */
    private static void fill(Stroke t, Request r, int isDriver) {
        t.origin = r.str("origin");
        t.originCity = r.str("origin_city", "");
        t.originCityCode = r.str("origin_citycode", "");
        t.originDistrict = r.str("origin_district", "");
        t.originLat = r.number("origin_lat");
        t.originLon = r.number("origin_lon");
        t.destination = r.str("destination");
        t.destinationCity = r.str("destination_city", "");
        t.destinationCityCode = r.str("destination_citycode", "");
        t.destinationDistrict = r.str("destination_district", "");
        t.destinationLat = r.number("destination_lat");
        t.destinationLon = r.number("destination_lon");
        t.startTime = (long) r.number("start_time");
        t.latestTime = r.has("latest_time") ? (long) r.number("latest_time") : t.startTime;
        if (t.startTime < now() - 60) throw new Reply.Fail(12);
        if (t.latestTime < t.startTime) throw new Reply.Fail(13);
        t.seatNum = seats(r.integer("seat_num"), isDriver == 1 ? 6 : 4);
        t.isTransregional = r.integer("is_transregional", 0);
        if (isDriver == 1) return;
        t.isPooling = r.integer("is_pooling", 1);
        t.price = r.number("price");
        t.thankFee = r.number("thank_fee", 0);
        t.remark = r.str("remark", "");
        t.tollFee = r.integer("toll_fee", 0);
        t.isChange = r.integer("is_change", 0);
        t.changeName = r.str("change_name", "");
        t.changeMobile = r.str("change_mobile", "");
        t.isInform = r.integer("is_inform", 0);
        t.couponId = r.integer("coupon_id", 0);
    }

    private static int seats(int n, int max) {
        if (n < 1 || n > max) throw new Reply.Fail(-1);
        return n;
    }

    /** The shared fare: 60 % of the whole car a seat, never above it. */
    private static double pooled(double alone, int seats) {
        return Math.min(alone, Math.round(alone * 0.6 * seats * 100) / 100.0);
    }

    static Stroke own(Ride ride, Request r, String key) {
        Stroke stroke = ride.strokes.get(r.integer(key));
        if (stroke == null) throw new Reply.Fail(20);
        if (stroke.uid != r.user().id) throw new Reply.Fail(10);
        return stroke;
    }

    private static Stroke open(Stroke stroke) {
        if (stroke.status != Ride.OPEN) throw new Reply.Fail(23);
        return stroke;
    }

    private static Stroke driverTrip(Ride ride, int id) {
        Stroke driver = ride.strokes.get(id);
        if (driver == null || driver.isDriver != 1 || driver.status > Ride.TAKEN) throw new Reply.Fail(20);
        return driver;
    }

    /** The open driver trips of another user that leave within the passenger's time window and pass within 50 km of both ends. */
    private static Stream<Stroke> passing(Ride ride, Stroke trip) {
        return ride.strokes.values().stream().filter(d -> d.isDriver == 1 && d.uid != trip.uid && d.status <= Ride.TAKEN
                && d.startTime <= trip.latestTime + 3600 && trip.startTime <= d.latestTime + 3600
                && Fare.meters(trip.originLat, trip.originLon, d.originLat, d.originLon) <= 50_000
                && Fare.meters(trip.destinationLat, trip.destinationLon, d.destinationLat, d.destinationLon) <= 50_000);
    }

    static int seatsLeft(State state, Stroke driver) {
        return driver.seatNum - driver.orders.stream().map(state.orders::get).filter(o -> o.status != Order.CANCELLED)
                .mapToInt(o -> (Integer) o.extra.get("seat_num")).sum();
    }

    /** The driver takes the passenger's trip: an order, the trip TAKEN. */
    static Order take(State state, Stroke driver, Stroke trip) {
        if (driver.isDriver != 1 || driver.status > Ride.TAKEN) throw new Reply.Fail(23);
        if (trip.status != Ride.OPEN) throw new Reply.Fail(58);
        if (seatsLeft(state, driver) < trip.seatNum) throw new Reply.Fail(56);
        Order order = state.newOrder(trip.uid, Ride.SERVICE, trip.originLat, trip.originLon, trip.destinationLat, trip.destinationLon);
        User du = state.users.get(driver.uid);
        Driver d = new Driver();
        d.driver_uid = du.id;
        d.driver_nickname = du.nickname;
        d.driver_real_name = du.real_name;
        d.driver_mobile = du.mobile_phone;
        d.driver_avatar = du.avatar;
        d.driver_gender = du.gender;
        d.license_plate = du.license_plate;
        d.car_color = du.car_color;
        d.car_version = du.car_version;
        d.serviceType = Ride.SERVICE;
        order.driver = d;
        order.strokeId = driver.id;
        order.status = Order.ACCEPTED;
        order.strokeStatus = Ride.COMING;
        order.originAddress = trip.origin;
        order.destAddress = trip.destination;
        order.cityCode = trip.originCityCode;
        order.startTime = trip.startTime;
        order.thankFee = trip.thankFee;
        order.price = trip.price;
        order.extra.put("ck_stroke_id", trip.id);
        order.extra.put("driver_uid", driver.uid);
        order.extra.put("seat_num", trip.seatNum);
        order.extra.put("is_pooling", trip.isPooling);
        driver.orders.add(order.id);
        driver.status = Ride.TAKEN;
        trip.status = Ride.TAKEN;
        return order;
    }

    /** The passenger has paid on boarding. */
    static void paid(Ride ride, Order order) {
        order.status = Order.ABOARD;
        order.strokeStatus = Ride.PAID;
        trip(ride, order).status = Ride.RUNNING;
    }

    static Stroke trip(Ride ride, Order order) {
        return ride.strokes.get((Integer) order.extra.get("ck_stroke_id"));
    }

    static Route route(Ride ride, Request r) {
        Route route = ride.routes.get(r.integer("route_id"));
        if (route == null || route.uid != r.user().id) throw new Reply.Fail(9);
        return route;
    }

    /** A passenger trip along the route on the day, at the route's time of day. */
    static Stroke fromRoute(Route route, LocalDate day) {
        Stroke t = new Stroke();
        t.uid = route.uid;
        Places.Place from = Places.nearest(route.startLat, route.startLon), to = Places.nearest(route.endLat, route.endLon);
        t.origin = route.start;
        t.originCity = from.city.name;
        t.originCityCode = from.city.cityCode;
        t.originDistrict = from.district;
        t.originLat = route.startLat;
        t.originLon = route.startLon;
        t.destination = route.end;
        t.destinationCity = to.city.name;
        t.destinationCityCode = to.city.cityCode;
        t.destinationDistrict = to.district;
        t.destinationLat = route.endLat;
        t.destinationLon = route.endLon;
        LocalTime time = Instant.ofEpochSecond(route.startTime).atZone(ZoneId.systemDefault()).toLocalTime();
        t.startTime = day.atTime(time).atZone(ZoneId.systemDefault()).toEpochSecond();
        t.latestTime = t.startTime + 3600;
        t.seatNum = 1;
        return t;
    }

    private static long ended(Ride ride, int uid, int isDriver) {
        return ride.strokes.values().stream().filter(t -> t.uid == uid && t.isDriver == isDriver && t.status == Ride.ENDED).count();
    }

    // --- orders ---

    private static Order order(State state, Request r) {
        Order order = state.order(r.integer("order_id"));
        if (order.serviceType != Ride.SERVICE) throw new Reply.Fail(1);
        return order;
    }

    private static Order passengerOrder(State state, Request r) {
        Order order = order(state, r);
        if (order.uid != r.user().id) throw new Reply.Fail(10);
        return order;
    }

    /** What the passenger pays: the fare and the thanks fee. */
    private static double total(Ride ride, Order order) {
        Stroke trip = trip(ride, order);
        return trip.price + trip.thankFee;
    }

    /** A passenger cancelling a taken trip within {@link Ride#PENALTY_MINUTES} of its start owes a fifth of the fare, at least 5 yuan. */
    private static double penalty(Ride ride, Order order) {
        if (order.status != Order.ACCEPTED || now() + Ride.PENALTY_MINUTES * 60L < order.startTime) return 0;
        return Math.max(5, Math.round(total(ride, order) * 20) / 100.0);
    }

    private static String sn(Order order) {
        return "LD" + order.id;
    }

    private static String status(Order order) {
        String[] names = {"等待接单", "车主已接单", "行程中", "已到达", "已完成", "已评价", "已评价", "已结束", "已取消"};
        return order.status >= 0 && order.status < names.length ? names[order.status] : "";
    }

    // --- answers ---

    /** A trip as the StrokeBean reads it; a passenger's taken trip carries its driver and the other passengers. */
    private static Map<String, Object> strokeBean(State state, Stroke t) {
        User user = state.users.get(t.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("stroke_id", t.id);
        m.put("user_id", t.uid);
        m.put("is_driver", t.isDriver);
        m.put("nickname", user.nickname);
        m.put("mobile", user.mobile_phone);
        m.put("origin", t.origin);
        m.put("origin_city", t.originCity);
        m.put("origin_citycode", t.originCityCode);
        m.put("origin_district", t.originDistrict);
        m.put("origin_lat", String.valueOf(t.originLat));
        m.put("origin_lon", String.valueOf(t.originLon));
        m.put("destination", t.destination);
        m.put("destination_city", t.destinationCity);
        m.put("destination_citycode", t.destinationCityCode);
        m.put("destination_district", t.destinationDistrict);
        m.put("destination_lat", String.valueOf(t.destinationLat));
        m.put("destination_lon", String.valueOf(t.destinationLon));
        m.put("start_time", t.startTime);
        m.put("latest_time", t.latestTime);
        m.put("created_at", t.createdAt);
        m.put("seat_num", t.seatNum);
        m.put("is_pooling", t.isPooling);
        m.put("price", money(t.price));
        if (t.thankFee > 0) m.put("thank_fee", money(t.thankFee));
        m.put("remark", t.remark);
        m.put("toll_fee", t.tollFee);
        m.put("is_change", t.isChange);
        m.put("coupon_id", t.couponId);
        m.put("is_transregional", t.isTransregional);
        m.put("is_start", Math.min(t.status, Ride.RUNNING));
        m.put("service_type", Ride.SERVICE);
        Order order = t.isDriver == 1 ? null : state.orders.values().stream()
                .filter(o -> o.serviceType == Ride.SERVICE && Objects.equals(o.extra.get("ck_stroke_id"), t.id))
                .reduce((a, b) -> b).orElse(null);
        if (order != null) {
            m.put("order_status", order.status);
            m.put("driver_info", driverInfo(state, order));
            Stroke driverTrip = state.ride.strokes.get(order.strokeId);
            m.put("member_info", driverTrip.orders.stream().map(state.orders::get)
                    .filter(o -> o.id != order.id && o.status != Order.CANCELLED).map(o -> member(state, o)).toList());
        } else if (t.isDriver == 1) {
            m.put("member_info", t.orders.stream().map(state.orders::get).filter(o -> o.status != Order.CANCELLED)
                    .map(o -> member(state, o)).toList());
        }
        return m;
    }

    private static Map<String, Object> member(State state, Order o) {
        Stroke trip = trip(state.ride, o);
        User u = state.users.get(o.uid);
        Map<String, Object> m = userInfo(u);
        m.put("seat_num", trip.seatNum);
        m.put("origin", trip.origin);
        m.put("origin_city", trip.originCity);
        m.put("destination", trip.destination);
        m.put("destination_city", trip.destinationCity);
        return m;
    }

    /** The driver of an order, for the passenger: who, which car, and where the order stands. */
    private static Map<String, Object> driverInfo(State state, Order order) {
        Integer uid = (Integer) order.extra.get("driver_uid");
        User du = uid == null ? null : state.users.get(uid);
        Map<String, Object> m = new LinkedHashMap<>();
        if (du != null) {
            m.putAll(userInfo(du));
            m.put("driver_uid", du.id);
            m.put("mobile", du.mobile_phone);
            m.put("license_plate", du.license_plate);
            m.put("car_color", du.car_color);
            m.put("car_version", du.car_version);
            m.put("order_num", state.orders.values().stream().filter(o -> uid.equals(o.extra.get("driver_uid"))
                    && o.status >= Order.PAID && o.status != Order.CANCELLED).count());
        } else if (order.driver != null) {
            Driver d = order.driver;
            m.put("user_id", d.driver_uid);
            m.put("driver_uid", d.driver_uid);
            m.put("nickname", d.driver_nickname);
            m.put("avatar", d.driver_avatar);
            m.put("gender", d.driver_gender);
            m.put("mobile", d.driver_mobile);
            m.put("license_plate", d.license_plate);
            m.put("car_color", d.car_color);
            m.put("car_version", d.car_version);
            m.put("order_num", d.order_num);
        }
        m.put("order_id", order.id);
        m.put("order_status", order.status);
        m.put("stroke_status", order.strokeStatus);
        m.put("appointment_time", String.valueOf(order.startTime));
        return m;
    }

    /** Who a user is, as the lists and rating screens read it. */
    static Map<String, Object> userInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.id);
        m.put("avatar", u.avatar);
        m.put("nickname", u.nickname);
        m.put("gender", u.gender);
        m.put("credit", u.credit);
        m.put("decade", u.decade);
        m.put("license_plate", u.license_plate);
        m.put("car_color", u.car_color);
        m.put("car_version", u.car_version);
        return m;
    }

    private static Map<String, Object> homeUser(State state, User u) {
        Map<String, Object> m = userInfo(u);
        m.put("profession", u.profession);
        m.put("signature", u.signature);
        m.put("hometown", u.hometown);
        m.put("hobby", u.hobby);
        m.put("owner_certify", u.owner_certify);
        m.put("autonym", u.autonym);
        m.put("pay_certification", u.pay_certification);
        // the share of the ratings this user got that have four stars or more
        List<Integer> ranks = new ArrayList<>();
        for (Order o : state.orders.values()) {
            Object got = o.uid == u.id ? o.extra.get(TripApi.DRIVER_COMMENT)
                    : u.id == (Integer) o.extra.getOrDefault("driver_uid", -1) ? o.extra.get("my_comment") : null;
            if (got != null) ranks.add((Integer) ((Map<?, ?>) got).get("rank"));
        }
        m.put("comment_goodrate", ranks.isEmpty() ? 5.0 : 5.0 * ranks.stream().filter(k -> k >= 4).count() / ranks.size());
        return m;
    }

    /** A driver trip offered to the passenger: the driver, the car and how far its ends lie from the passenger's. */
    private static Map<String, Object> offer(State state, Stroke d, Stroke trip) {
        User u = state.users.get(d.uid);
        Map<String, Object> m = userInfo(u);
        double od = Fare.meters(trip.originLat, trip.originLon, d.originLat, d.originLon);
        double dd = Fare.meters(trip.destinationLat, trip.destinationLon, d.destinationLat, d.destinationLon);
        double length = Math.max(1, Fare.meters(trip.originLat, trip.originLon, trip.destinationLat, trip.destinationLon));
        m.put("id", d.id);
        m.put("mobile", u.mobile_phone);
        m.put("order_num", state.orders.values().stream().filter(o -> Objects.equals(o.extra.get("driver_uid"), u.id)
                && o.status >= Order.PAID && o.status != Order.CANCELLED).count());
        m.put("start_time", d.startTime);
        m.put("seat_num", seatsLeft(state, d));
        m.put("similarity", Math.max(0, Math.round(100 - (od + dd) * 100 / length)) + "%");
        m.put("origin", d.origin);
        m.put("origin_city", d.originCity);
        m.put("origin_district", d.originDistrict);
        m.put("origin_lat", String.valueOf(d.originLat));
        m.put("origin_lon", String.valueOf(d.originLon));
        m.put("origin_distance", Math.round(od));
        m.put("destination", d.destination);
        m.put("destination_city", d.destinationCity);
        m.put("destination_district", d.destinationDistrict);
        m.put("destination_lat", String.valueOf(d.destinationLat));
        m.put("destination_lon", String.valueOf(d.destinationLon));
        m.put("destination_distance", Math.round(dd));
        return m;
    }

    private static Map<String, Object> routeBean(Route route) {
        Places.Place from = Places.nearest(route.startLat, route.startLon), to = Places.nearest(route.endLat, route.endLon);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", route.id);
        m.put("user_id", route.uid);
        m.put("label", route.label);
        m.put("start_time", route.startTime);
        m.put("origin", route.start);
        m.put("origin_city", from.city.name);
        m.put("origin_citycode", from.city.cityCode);
        m.put("origin_district", from.district);
        m.put("origin_lat", String.valueOf(route.startLat));
        m.put("origin_lon", String.valueOf(route.startLon));
        m.put("destination", route.end);
        m.put("destination_city", to.city.name);
        m.put("destination_citycode", to.city.cityCode);
        m.put("destination_district", to.district);
        m.put("destination_lat", String.valueOf(route.endLat));
        m.put("destination_lon", String.valueOf(route.endLon));
        return m;
    }

    /** An order of any service as the order lists read it; employer is the passenger. */
    private static Map<String, Object> listItem(State state, Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_id", o.id);
        m.put("service_type", o.serviceType);
        m.put("order_status", o.status);
        m.put("stroke_status", o.strokeStatus);
        m.put("is_pooling", (Integer) o.extra.getOrDefault("is_pooling", 0));
        m.put("seat_num", (Integer) o.extra.getOrDefault("seat_num", 1));
        m.put("price", money(o.serviceType == Ride.SERVICE ? total(state.ride, o) : o.fareSoFar()));
        m.put("start_time", String.valueOf(o.startTime));
        m.put("location", Map.of("address", o.originAddress, "lat", String.valueOf(o.originLat), "lon", String.valueOf(o.originLon)));
        m.put("destination", Map.of("address", o.destAddress, "lat", String.valueOf(o.destLat), "lon", String.valueOf(o.destLon)));
        User passenger = state.users.get(o.uid);
        if (passenger != null) m.put("employer", userInfo(passenger));
        return m;
    }

    /** One page (by_no from 1) of the list under the key, with more = 1 while pages follow. */
    static Reply page(String key, List<?> all, int byNo, int count) {
        int from = Math.max(0, (byNo - 1) * count);
        List<?> page = from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + count));
        return Reply.ok(Map.of(key, page, "more", from + count < all.size() ? 1 : 0));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
