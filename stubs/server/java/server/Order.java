// Stand-in for the platform's backend (stubs/server): an order of the express car, taxi, designated driver or premium car.
package server;

import java.util.HashMap;
import java.util.Map;

/**
 * An order that the waiting screens follow over the socket. The parts' call-car endpoints create it
 * with {@link State#newOrder}, the driver stand-in ({@link DriverApi}) moves it through its life:
 * {@code order_status} WAITING 0 → ACCEPTED 1 → ABOARD 2 → ARRIVED 3 (with {@code stroke_status}
 * PAYABLE 133, or BILL_LOCKED 130 while the driver has not confirmed the bill), then the parts' pay
 * and evaluation calls (4 paid, 6 and 7 evaluated), or CANCELLED 8.
 */
public class Order {
    public static final int WAITING = 0, ACCEPTED = 1, ABOARD = 2, ARRIVED = 3, PAID = 4, CANCELLED = 8;
    public static final int BILL_LOCKED = 130, PAYABLE = 133;

    public final int id;
    public final int uid;
    /** 2 express car, 3 premium car, 4 designated driver, 12 taxi. */
    public final int serviceType;
    public final double originLat, originLon, destLat, destLon;
    public String originAddress = "";
    public String destAddress = "";
    public String cityCode = "";
    /** When it was placed, and when the passenger wants to leave, in seconds. */
    public long createdAt = System.currentTimeMillis() / 1000;
    public long startTime = createdAt;
    public int status = WAITING;
    public int strokeStatus;
    /** The driver's trip id, given on accept; the key of the track in Redis. */
    public int strokeId;
    public Driver driver;
    public double thankFee;
    /** Metres driven with the passenger aboard. */
    public double tripMeters;
    /** The fare, set when the driver finishes. */
    public double price;
    /** Fields of one part (car_type, is_pooling, change_name, coupon, ...). */
    public final Map<String, Object> extra = new HashMap<>();

    public Order(int id, int uid, int serviceType, double originLat, double originLon, double destLat, double destLon) {
        this.id = id;
        this.uid = uid;
        this.serviceType = serviceType;
        this.originLat = originLat;
        this.originLon = originLon;
        this.destLat = destLat;
        this.destLon = destLon;
    }

    /** The fare so far: 0 before the passenger is aboard, the fare for the car type while aboard, the fare at finish after it. */
    public double fareSoFar() {
        if (status < ABOARD) return 0;
        return status == ABOARD ? Math.round(Fare.of(serviceType).price(tripMeters) * SpecialApi.factor(this) * 100) / 100.0 : price;
    }
}
