/*
 * Holds a trip's driver and route details as public fields under data: the driver's profile and
 * car, the origin and destination points, and integer trip and order IDs and statuses whose codes
 * are not defined here. It adds no behavior to BaseBean, so any parsing or checking is left to the
 * code that fills it.
 */
package vellanix.ezcx.net.specializecar.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

public class DriverInfosBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public DriverInfoBean driver_info;
        /**
         * Origin and destination share the same three-field shape, with coordinates kept as
         * strings that callers must parse before doing any arithmetic.
         */
        public OriginBean origin;
        public DestinationBean destination;
        public int stroke_id;//行程 ID
        public int stroke_status;//行程状态
        public int order_status;//订单状态

        public static class DriverInfoBean {

            public int driver_uid;
            public String driver_avatar;
            public String driver_mobile;
            public String driver_real_name;
            public int driver_gender;
            public int driver_age;
            public String taxi_enterprise;
            public int car_id;
            public String car_color;
            public String license_plate;
            public int order_num;
            public String car_version;
            public String driver_comment_goodrate;
        }

        public static class OriginBean {

            public String lon;
            public String lat;
            public String address;
        }

        public static class DestinationBean {

            public String lon;
            public String lat;
            public String address;
        }
    }
}
