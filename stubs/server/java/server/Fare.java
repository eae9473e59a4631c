// Stand-in for the platform's backend (stubs/server): fares and distances.
package server;

import java.util.Map;

/** A service's fare: a start price covering the first kilometres, then per km and per minute. */
public final class Fare {
    /** The average speed that durations are worked out with, in m/s (30 km/h). */
    public static final double SPEED = 30 / 3.6;
    private static final Map<Integer, Fare> BY_SERVICE = Map.of(
            2, new Fare(8, 3, 1.6, 0.3),
            3, new Fare(12, 3, 2.8, 0.5),
            4, new Fare(20, 5, 3.0, 0),
            11, new Fare(6, 3, 1.2, 0),
            12, new Fare(10, 2, 2.5, 0));

    public final double start;
    public final double startKm;
    public final double perKm;
    public final double perMinute;

    public Fare(double start, double startKm, double perKm, double perMinute) {
        this.start = start;
        this.startKm = startKm;
        this.perKm = perKm;
        this.perMinute = perMinute;
    }

    public static Fare of(int serviceType) {
        Fare fare = BY_SERVICE.get(serviceType);
        if (fare == null) throw new Reply.Fail(-1);
        return fare;
    }

    /** The price in yuan, to the fen, of a trip of this length and time. */
    public double price(double meters, double seconds) {
        double price = start + Math.max(0, meters / 1000 - startKm) * perKm + seconds / 60 * perMinute;
        return Math.round(price * 100) / 100.0;
    }

    /** The price of a trip driven at the average speed. */
    public double price(double meters) {
        return price(meters, meters / SPEED);
    }

    /** Great-circle distance in metres. */
    public static double meters(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
