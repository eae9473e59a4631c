// Stand-in for the platform's backend (stubs/server): car-pooling's driver side (certification, car types, passengers to take, the trip under way).
package server;

import com.amap.api.services.core.Places;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import server.Ride.Route;
import server.Ride.Stroke;

/**
 * The driver side of car-pooling ({@link Ride}, shared with {@link RideApi}): the driver's licence and
 * car sent for review (the platform's staff review them: {@code POST /admin/certify {user_id, state}},
 * 1 passed or 2 refused; a passed car becomes the user's), the car brands and models to pick from, the
 * open passenger trips along a driver's trip, near the driver or along a common route of theirs, taking
 * one on a new trip (from a common route), the driver's trip with its orders, and its share page; one open
 * passenger trip near the driver, for the push that tells of it (event 20).
 */
final class RideDriverApi {
    /** Car brands (initial and name) with their models; every model comes in the same colours. */
    private static final String[][] CARS = {
            {"B", "本田", "雅阁", "思域", "飞度"}, {"B", "比亚迪", "秦", "汉", "宋"}, {"D", "大众", "朗逸", "帕萨特", "速腾"},
            {"F", "丰田", "卡罗拉", "凯美瑞"}, {"J", "吉利", "帝豪", "博越"}, {"T", "特斯拉", "Model 3", "Model Y"}};
    private static final List<String> COLOURS = List.of("白色", "黑色", "银色", "红色", "蓝色");

    private RideDriverApi() {
    }

    static void register(StubServer s) {
        State state = s.state;
        Ride ride = state.ride;

        // --- certification ---
        s.post("user/certificationstatus", r -> {
            User u = r.user();
            return Reply.ok(Map.of("certify_one", ride.licences.getOrDefault(u.id, Map.of("state", 3)),
                    "certify_two", ride.permits.getOrDefault(u.id, Map.of("state", 3))));
        });
        s.post("user/drivinglicencecertify", r -> {
            User u = r.user();
            Map<String, Object> old = open(ride.licences.get(u.id));
            byte[] photo = r.files.get("driving_license_photo");
            if (photo == null && old == null) throw new Reply.Fail(19);
            int id = old != null && r.integer("is_modify", 0) == 1 ? (Integer) old.get("certify_id") : state.nextId();
            Map<String, Object> licence = new LinkedHashMap<>();
            licence.put("certify_id", id);
            licence.put("state", 0);
            licence.put("real_name", r.str("real_name"));
            licence.put("driving_license_number", r.str("driving_license_number"));
            licence.put("receive_date", (long) r.number("receive_date"));
            licence.put("city_name", r.str("city_name"));
            licence.put("age", r.str("age"));
            licence.put("gender", r.integer("gender"));
            licence.put("driving_license_photo", s.rootUrl() + "static/certify?kind=licence&user_id=" + u.id);
            if (photo != null) ride.photos.put("licence" + u.id, photo);
            ride.licences.put(u.id, licence);
            u.certify_one = 0;
            u.certify_id = id;
            return Reply.ok(Map.of("certify_id", id));
        });
        s.post("user/drivingpermitcertify", r -> {
            User u = r.user();
            Map<String, Object> licence = ride.licences.get(u.id);
            if (licence == null || !licence.get("certify_id").equals(r.integer("certify_id"))) throw new Reply.Fail(-1);
            Map<String, Object> old = open(ride.permits.get(u.id));
            byte[] photo = r.files.get("driving_license_photo");
            if (photo == null && old == null) throw new Reply.Fail(19);
            Map<String, Object> permit = new LinkedHashMap<>();
            permit.put("state", 0);
            permit.put("licence_plate", r.str("licence_plate"));
            permit.put("owner_name", r.str("owner_name"));
            permit.put("vehicle_brand", r.str("vehicle_brand"));
            permit.put("vehicle_registration_date", (long) r.number("vehicle_registration_date"));
            permit.put("engine_number", r.str("engine_number"));
            permit.put("driving_permit_photo", s.rootUrl() + "static/certify?kind=permit&user_id=" + u.id);
            if (photo != null) ride.photos.put("permit" + u.id, photo);
            ride.permits.put(u.id, permit);
            u.certify_two = 0;
            return Reply.ok(Map.of("certify_id", u.certify_id));
        });
        s.get("/static/certify", r -> {
            byte[] photo = ride.photos.get(r.str("kind") + r.integer("user_id"));
            if (photo == null) throw new Reply.Fail(-1);
            return Reply.raw("image/jpeg", photo);
        });
        s.post("/admin/certify", r -> {
            User u = state.users.get(r.integer("user_id"));
            int verdict = r.integer("state");
            if (u == null || verdict != 1 && verdict != 2) throw new Reply.Fail(-1);
            Map<String, Object> licence = ride.licences.get(u.id), permit = ride.permits.get(u.id);
            if (licence != null && u.certify_one == 0) licence.put("state", u.certify_one = verdict);
            if (permit != null && u.certify_two == 0) permit.put("state", u.certify_two = verdict);
            if (u.certify_one == 1 && u.certify_two == 1) {
                String car = (String) permit.get("vehicle_brand");
                int cut = car.lastIndexOf(' ');
                u.license_plate = (String) permit.get("licence_plate");
                u.car_version = cut < 0 ? car : car.substring(0, cut);
                u.car_color = cut < 0 ? "" : car.substring(cut + 1);
                u.owner_certify = 1;
            }
            return Reply.ok();
        });

        // --- car types ---
        s.post("car/vehiclebrandtwo", r -> {
            List<Map<String, Object>> brands = new ArrayList<>();
            for (int i = 0; i < CARS.length && i < r.integer("count", CARS.length); i++) {
                brands.add(Map.of("id", i + 1, "initial", CARS[i][0], "name", CARS[i][1], "img", ""));
            }
            return Reply.ok(Map.of("vehicles", brands));
        });
        s.post("car/vehiclemodeltwo", r -> {
            int brand = r.integer("parent_id") - 1;
            if (brand < 0 || brand >= CARS.length) throw new Reply.Fail(-1);
            List<Map<String, Object>> models = new ArrayList<>();
            for (int j = 2; j < CARS[brand].length; j++) {
                models.add(Map.of("id", (brand + 1) * 100 + j, "initial", CARS[brand][0], "name", CARS[brand][j], "img", "", "color", COLOURS));
            }
            return Reply.ok(Map.of("vehicles", models));
        });

        // --- passengers to take ---
        s.post("stroke/passengerstrokelist", r -> {
            Stroke mine = RideApi.own(ride, r, "stroke_id");
            if (mine.isDriver != 1) throw new Reply.Fail(20);
            return passengers(state, r, along(ride, mine), mine.originLat, mine.originLon, mine.destinationLat, mine.destinationLon);
        });
        s.post("stroke/passengersnearby", r -> {
            User me = r.user();
            double lat = r.number("lat"), lon = r.number("lon");
            String city = r.str("citycode"), to = r.str("destination", "");
            boolean local = r.integer("type") == 1;
            Stream<Stroke> trips = ride.strokes.values().stream().filter(t -> t.isDriver == 0 && t.uid != me.id && t.status == Ride.OPEN
                    && t.originCityCode.equals(city) && local == t.destinationCityCode.equals(city)
                    && (to.isEmpty() || to.equals(local ? t.destinationDistrict : t.destinationCityCode)));
            return passengers(state, r, trips, lat, lon, lat, lon);
        });
        s.postUnchecked("stroke/requestdesignatingdetail", r -> {
            Stroke trip = ride.strokes.get(r.integer("stroke_id"));
            if (trip == null || trip.isDriver != 0 || trip.status != Ride.OPEN) throw new Reply.Fail(20);
            double lat = r.number("lat"), lon = r.number("lon");
            return Reply.ok(Map.of("stroke", List.of(passenger(state, trip, lat, lon, lat, lon))));
        });
        s.post("stroke/districtlist", r -> {
            String here = Places.nearest(r.number("lat"), r.number("lon")).city.cityCode;
            Stream<Map<String, Object>> list = r.integer("type") == 1
                    ? Places.places().stream().filter(p -> p.city.cityCode.equals(here)).map(p -> p.district).distinct()
                    .map(d -> Map.of("name", d, "citycode", here))
                    : Places.cities().stream().filter(c -> !c.cityCode.equals(here)).map(c -> Map.of("name", c.name, "citycode", c.cityCode));
            return Reply.ok(Map.of("district", list.toList()));
        });
        s.post("stroke/commonroutepassengerstrokelist", r -> {
            Route route = RideApi.route(ride, r);
            LocalDate day = LocalDate.parse(r.str("date"));
            Stroke mine = RideApi.fromRoute(route, day);
            return passengers(state, r, along(ride, mine).filter(t -> RideApi.day(t.startTime).equals(day)),
                    mine.originLat, mine.originLon, mine.destinationLat, mine.destinationLon);
        });
        s.post("order/commonrouteorderreceiving", r -> {
            Route route = RideApi.route(ride, r);
            Stroke trip = ride.strokes.get(r.integer("ck_stroke_id"));
            if (trip == null || trip.isDriver != 0) throw new Reply.Fail(20);
            Stroke mine = RideApi.fromRoute(route, RideApi.day(trip.startTime));
            return Reply.ok(Map.of("stroke_id", takeOnNewTrip(state, r.user(), mine, trip, r.integer("seat_num")).strokeId));
        });

        // --- the driver's trip ---
        s.post("order/strokedetails", r -> {
            Stroke mine = RideApi.own(ride, r, "stroke_id");
            if (mine.isDriver != 1) throw new Reply.Fail(20);
            List<Map<String, Object>> orders = mine.orders.stream().map(state.orders::get).filter(o -> o.status != Order.CANCELLED)
                    .map(o -> {
                        Map<String, Object> m = passenger(state, RideApi.trip(ride, o), mine.originLat, mine.originLon, mine.destinationLat, mine.destinationLon);
                        m.put("order_id", o.id);
                        m.put("order_status", o.status);
                        m.put("stroke_status", o.strokeStatus);
                        m.put("stroke_id", mine.id);
                        return m;
                    }).toList();
            Map<String, Object> trip = new LinkedHashMap<>();
            trip.put("stroke_id", mine.id);
            trip.put("origin", mine.origin);
            trip.put("origin_city", mine.originCity);
            trip.put("destination", mine.destination);
            trip.put("destination_city", mine.destinationCity);
            trip.put("is_pooling", mine.isPooling);
            trip.put("start_time", mine.startTime);
            trip.put("seat_num", RideApi.seatsLeft(state, mine));
            return Reply.ok(Map.of("driver_stroke", trip, "orders", orders, "total", orders.size(), "count", orders.size(), "more", 0));
        });
        s.post("order/driverstrokesharelink", r -> Reply.ok(Map.of("url",
                s.rootUrl() + "share/stroke?stroke_id=" + RideApi.own(ride, r, "stroke_id").id)));
        s.get("/share/stroke", r -> {
            Stroke t = ride.strokes.get(r.integer("stroke_id"));
            if (t == null || t.isDriver != 1) throw new Reply.Fail(20);
            return Reply.raw("text/html; charset=utf-8", ("<html><body><h3>顺风车行程</h3><p>" + t.origin + " → " + t.destination
                    + "</p><p>" + t.orders.stream().map(state.orders::get).filter(o -> o.status != Order.CANCELLED).count()
                    + " 位乘客</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        s.get("config/recommend/share", r -> Reply.ok(Map.of("share_title", "顺风车，顺路同行",
                "share_content", "发布行程，顺路的车主和乘客一起出行，分摊车费", "share_url", s.rootUrl() + "share/app")));
    }

    /** A review finished (1 passed, 2 refused) may be sent again; one under review or passed may not. */
    private static Map<String, Object> open(Map<String, Object> sent) {
        if (sent != null && (Integer) sent.get("state") == 0) throw new Reply.Fail(17);
        if (sent != null && (Integer) sent.get("state") == 1) throw new Reply.Fail(18);
        return sent;
    }

    /**
     * The driver takes the passenger's trip on a new trip of theirs between the ends of {@code along},
     * with {@code seats} free seats; the order. A driver with no car passed review can't (21).
     */
    static Order takeOnNewTrip(State state, User driver, Stroke along, Stroke trip, int seats) {
        if (driver.license_plate.isEmpty()) throw new Reply.Fail(21);
        if (seats < 1 || seats > 6) throw new Reply.Fail(-1);
        Stroke mine = new Stroke();
        mine.uid = driver.id;
        mine.isDriver = 1;
        mine.origin = along.origin;
        mine.originCity = along.originCity;
        mine.originCityCode = along.originCityCode;
        mine.originDistrict = along.originDistrict;
        mine.originLat = along.originLat;
        mine.originLon = along.originLon;
        mine.destination = along.destination;
        mine.destinationCity = along.destinationCity;
        mine.destinationCityCode = along.destinationCityCode;
        mine.destinationDistrict = along.destinationDistrict;
        mine.destinationLat = along.destinationLat;
        mine.destinationLon = along.destinationLon;
        mine.startTime = trip.startTime;
        mine.latestTime = trip.latestTime;
        mine.isTransregional = trip.isTransregional;
        mine.seatNum = seats;
        mine.id = state.nextId();
        Order order = RideApi.take(state, mine, trip);
        state.ride.strokes.put(mine.id, mine);
        return order;
    }

    /** The open trips of other passengers that leave within the driver trip's time window and start and end within 50 km of its ends. */
    private static Stream<Stroke> along(Ride ride, Stroke mine) {
        return ride.strokes.values().stream().filter(t -> t.isDriver == 0 && t.uid != mine.uid && t.status == Ride.OPEN
                && t.startTime <= mine.latestTime + 3600 && mine.startTime <= t.latestTime + 3600
                && Fare.meters(t.originLat, t.originLon, mine.originLat, mine.originLon) <= 50_000
                && Fare.meters(t.destinationLat, t.destinationLon, mine.destinationLat, mine.destinationLon) <= 50_000);
    }

    /** The page of the trips in the request's sort (see order), as the passenger lists read them. */
    private static Reply passengers(State state, Request r, Stream<Stroke> trips, double fromLat, double fromLon, double toLat, double toLon) {
        return RideApi.page("stroke", trips.sorted(order(state, r.integer("sort", 0), fromLat, fromLon, toLat, toLon))
                .map(t -> passenger(state, t, fromLat, fromLon, toLat, toLon)).toList(), r.integer("by_no", 1), 20);
    }

    /**
     * The order of a list of trips in its sort (0 the nearest to the given ends first, 1 the most seats, 2 the earliest,
     * 3 the highest fare, 4 the best credit, 5 men first, 6 women first), the earliest first among equals.
     */
    static Comparator<Stroke> order(State state, int sort, double fromLat, double fromLon, double toLat, double toLon) {
        Comparator<Stroke> byTime = Comparator.comparingLong(t -> t.startTime);
        return switch (sort) {
            case 1 -> Comparator.comparingInt((Stroke t) -> -t.seatNum).thenComparing(byTime);
            case 2 -> byTime;
            case 3 -> Comparator.comparingDouble((Stroke t) -> -(t.price + t.thankFee)).thenComparing(byTime);
            case 4 -> Comparator.comparingInt((Stroke t) -> -state.users.get(t.uid).credit).thenComparing(byTime);
            case 5, 6 -> Comparator.comparingInt((Stroke t) -> state.users.get(t.uid).gender == (sort == 5 ? 1 : 0) ? 0 : 1).thenComparing(byTime);
            default -> Comparator.comparingDouble((Stroke t) -> Fare.meters(t.originLat, t.originLon, fromLat, fromLon)
                    + Fare.meters(t.destinationLat, t.destinationLon, toLat, toLon)).thenComparing(byTime);
        };
    }

    /** A passenger's trip as the driver's lists read it, with how far its ends lie from the driver's. */
    private static Map<String, Object> passenger(State state, Stroke t, double fromLat, double fromLon, double toLat, double toLon) {
        User u = state.users.get(t.uid);
        Map<String, Object> m = RideApi.userInfo(u);
        double od = Fare.meters(t.originLat, t.originLon, fromLat, fromLon), dd = Fare.meters(t.destinationLat, t.destinationLon, toLat, toLon);
        double length = Math.max(1, Fare.meters(t.originLat, t.originLon, t.destinationLat, t.destinationLon));
        m.put("id", t.id);
        m.put("mobile", u.mobile_phone);
        m.put("service_type", Ride.SERVICE);
        m.put("origin", t.origin);
        m.put("origin_city", t.originCity);
        m.put("origin_district", t.originDistrict);
        m.put("origin_lat", t.originLat);
        m.put("origin_lon", t.originLon);
        m.put("origin_distance", Math.round(od));
        m.put("destination", t.destination);
        m.put("destination_city", t.destinationCity);
        m.put("destination_district", t.destinationDistrict);
        m.put("destination_lat", t.destinationLat);
        m.put("destination_lon", t.destinationLon);
        m.put("destination_distance", Math.round(dd));
        m.put("start_time", t.startTime);
        m.put("latest_time", t.latestTime);
        m.put("created_at", t.createdAt);
        m.put("seat_num", t.seatNum);
        m.put("is_pooling", t.isPooling);
        m.put("is_transregional", t.isTransregional);
        m.put("price", WalletApi.money(t.price));
        m.put("thank_fee", WalletApi.money(t.thankFee));
        m.put("remark", t.remark);
        m.put("similarity", Math.max(0, Math.round(100 - (od + dd) * 100 / length)) + "%");
        return m;
    }
}
