/*
 * Paged order list: data carries count, total and more plus orders, each with destination,
 * location, employee and employer sub-records. Every field is public and starts null or 0, so each
 * nested level needs a null check.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

public class OrderDetaileBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public int count;
        public int total;
        public int more;
        /**
         * Nothing links count or total to the size of this list.
         */
        public List<OrdersBean> orders;

        public static class OrdersBean {

            public String price;
            public DestinationBean destination;
            public int seat_num;
            public EmployeeBean employee;
            public int service_type;
            /**
             * A string here, while MessagessBean stores its start_time as a long.
             */
            public String start_time;
            public EmployerBean employer;
            public int order_id;
            public int is_pooling;
            public int order_status;
            public LocationBean location;
            public int stroke_status;

            /**
             * Same five fields as LocationBean but a separate type, so one cannot be assigned to
             * the other.
             */
            public static class DestinationBean {

                /**
                 * lon and lat stay strings, so converting them to numbers is left to the reader.
                 */
                public String lon;
                public String lat;
                public String city;
                public String address;
                public String district;
            }

            /**
             * Differs from EmployerBean by adding car_version, car_color and license_plate.
             */
            public static class EmployeeBean {

                public String car_version;
                public String mobile;
                public String car_color;
                public String nickname;
                public String avatar;
                public int credit;
                public int gender;
                public String decade;
                public String license_plate;
                public int user_id;
            }

            public static class EmployerBean {

                public int gender;
                public String nickname;
                public String mobile;
                public String avatar;
                public int credit;
                public String decade;
                public int user_id;
            }

            public static class LocationBean {

                public String lon;
                public String lat;
                public String city;
                public String address;
                public String district;
            }
        }
    }
}
