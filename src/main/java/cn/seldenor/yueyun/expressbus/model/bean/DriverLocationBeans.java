/*
 * Holds a status, a time_usage string and a data block. The block carries a driver's location as
 * lat/lon strings, a distance, duration, price and type, and an order summary with order and
 * stroke ids and statuses plus origin and destination coordinates as strings.
 */
package cn.seldenor.yueyun.expressbus.model.bean;

public class DriverLocationBeans {

    public String time_usage;
    public int status;
    public DataBean data;

    public static class DataBean {

        public long distance;
        public int duration;
        public DriverLocationBean driver_location;
        public double price;
        public OrderInfoBean order_info;
        public int type;

        public static class DriverLocationBean {

            public String lat;
            public String lon;
        }

        public static class OrderInfoBean {

            public int order_id;
            public int order_status;
            public int stroke_id;
            public int stroke_status;
            public String destination_lat;
            public String destination_lon;
            public String origin_lat;
            public String origin_lon;
        }
    }
}
