// Stand-in for the platform's backend (stubs/server): a driver (the driver app is another program).
package server;

/**
 * A driver with a car. The public fields are the {@code driver_info} the parts' driverInfo calls
 * answer with, so a Driver is sent as it is; the transient ones are where the driver is.
 */
public class Driver {
    public int driver_uid;
    public String driver_nickname;
    public String driver_real_name;
    public String driver_mobile;
    public String driver_avatar = "";
    public int driver_gender = 1;
    public int driver_age = 35;
    public String driver_comment_goodrate = "100%";
    public int order_num;
    public String license_plate;
    public String car_color = "白色";
    public String car_version;
    public String taxi_enterprise = "";

    /** The service this driver drives for (2 express, 3 premium, 4 designated driver, 12 taxi, 11 car-pooling). */
    public transient int serviceType;
    public transient double lat;
    public transient double lon;
    /** When the position was last set, in seconds. */
    public transient long updated;
    /** The order being driven; 0 when idle. */
    public transient int orderId;
}
