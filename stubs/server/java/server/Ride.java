// Stand-in for the platform's backend (stubs/server): what the server knows of car-pooling (trips, common routes, follows).
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Car-pooling's part of the state ({@code state.ride}). Passengers and drivers are both app users:
 * each publishes trips (strokes); a driver taking a passenger's trip makes an {@link Order} of
 * service type 11 in {@code state.orders}, whose {@code strokeId} is the driver's trip and whose
 * {@code extra} holds the passenger's trip ({@code ck_stroke_id}) and the driver's uid.
 */
public final class Ride {
    public static final int SERVICE = 11;
    /** A trip's status: open, taken by a driver (passenger) or with passengers (driver), under way, ended, cancelled. */
    public static final int OPEN = 0, TAKEN = 1, RUNNING = 2, ENDED = 3, CANCELLED = 4;
    /** An order's stroke_status: driver on the way, at the start, passenger aboard and paid, trip started, at the destination, done. */
    public static final int COMING = 0, AT_START = 100, PAID = 105, STARTED = 110, AT_END = 130, DONE = 135;
    /** How many orders a user may cancel a day (status 25 beyond). */
    public static final int CANCELS_PER_DAY = 3;
    /** Minutes before the start within which a passenger's cancel of a taken trip owes a penalty. */
    public static final int PENALTY_MINUTES = 30;

    public final Map<Integer, Stroke> strokes = new LinkedHashMap<>();
    public final Map<Integer, Route> routes = new LinkedHashMap<>();
    /** Who each user follows. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    /** The banner pictures (under the app's banner host) and the slogan, by type: 1 passenger home, 2 driver home. */
    public final Map<Integer, List<String>> banners = new HashMap<>(Map.of(1, List.of("ride/passenger.png"), 2, List.of("ride/driver.png")));
    public final Map<Integer, String> slogans = new HashMap<>(Map.of(1, "顺路同行，分摊车费", 2, "顺路带人，分摊油费"));
    /** The page a banner picture leads to when tapped; a picture without one doesn't respond. */
    public final Map<String, String> bannerPages = new HashMap<>();

    /** Driver certification by uid (RideDriverApi): the licence (step one) and the car's permit (step two) as the app reads them, and their photos. */
    public final Map<Integer, Map<String, Object>> licences = new HashMap<>(), permits = new HashMap<>();
    public final Map<String, byte[]> photos = new HashMap<>();

    Set<Integer> follows(int uid) {
        return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** A trip of a passenger or of a driver; times in seconds, prices in yuan. */
    public static final class Stroke {
        public int id;
        public int uid;
        public int isDriver;
        public String origin, originCity, originCityCode, originDistrict;
        public double originLat, originLon;
        public String destination, destinationCity, destinationCityCode, destinationDistrict;
        public double destinationLat, destinationLon;
        public long startTime, latestTime;
        public int seatNum;
        public int isPooling;
        public double price;
        public double thankFee;
        public String remark = "";
        public int tollFee;
        public int isChange;
        public String changeName = "", changeMobile = "";
        public int isInform;
        public int couponId;
        public int isTransregional;
        public int status = OPEN;
        public long createdAt = System.currentTimeMillis() / 1000;
        /** Driver trips the passenger asked to be taken by. */
        public final Set<Integer> invited = new LinkedHashSet<>();
        /** A driver's orders, in the order taken. */
        public final List<Integer> orders = new ArrayList<>();
    }

    /** A route a user takes often; start_time is the time of day as the seconds of that time on 2017-01-01. */
    public static final class Route {
        public int id;
        public int uid;
        public int isDriver;
        public String label;
        public long startTime;
        public String start, end;
        public double startLat, startLon, endLat, endLon;
    }
}
