/*
 * Carries one driver trip together with the passenger orders matched to it, as plain serializable
 * data. The outer bean wraps one DataBean, which holds a DriverStrokeBean for the driver's own
 * trip, three integer counters and a list of OrdersBean entries, each a flat record of one
 * passenger order. Every accessor only stores or returns a field. The driver trip and its orders
 * are linked only through values such as stroke_id, which appears in both nested types and is
 * never checked for agreement here. Reference fields start null and numeric ones 0 until set.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.io.Serializable;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 匹配乘客路线对应的乘客信息和推荐乘客
 */

public class DriverRouteDetailedBean extends BaseBean implements Serializable{

    /**
     * Null until setData runs, so getData can return null and callers must check before reaching
     * the nested fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        /**
         * total, more and count default to 0 and are set independently; nothing here derives them
         * from the size of orders.
         */
        private int total;
        /**
         * Null until set. A DataBean can hold orders without a driver stroke, or a driver stroke
         * with no orders, so both need checks.
         */
        private DriverStrokeBean driver_stroke;
        private int more;
        private int count;
        /**
         * getOrders returns this same list rather than a copy, so changes made by a caller through
         * the returned list change the bean.
         */
        private List<OrdersBean> orders;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public DriverStrokeBean getDriver_stroke() {
            return driver_stroke;
        }

        public void setDriver_stroke(DriverStrokeBean driver_stroke) {
            this.driver_stroke = driver_stroke;
        }

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<OrdersBean> getOrders() {
            return orders;
        }

        public void setOrders(List<OrdersBean> orders) {
            this.orders = orders;
        }


        /**
         * Keeps only route, time and seat fields, a much smaller set than OrdersBean. It must be
         * Serializable because DataBean holds a reference to it.
         */
        public static class DriverStrokeBean implements Serializable{
            /**
             * stroke_id : 13
             * origin : 文化路
             * origin_city : 唐山市
             * destination : 立交桥
             * destination_city : 北京市
             * is_pooling : 1
             * start_time : 1542790800
             * seat_num : 4
             */

            private int stroke_id;
            private String origin;
            private String origin_city;
            private String destination;
            private String destination_city;
            private int is_pooling;
            /**
             * A long, so it holds ten-digit values such as the sample above, and any value beyond
             * the int limit of 2147483647.
             */
            private long start_time;
            /**
             * Defaults to 0 if absent; no code here compares it with the seat_num of any
             * OrdersBean.
             */
            private int seat_num;

            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            public String getOrigin_city() {
                return origin_city;
            }

            public void setOrigin_city(String origin_city) {
                this.origin_city = origin_city;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public int getStroke_id() {
                return stroke_id;
            }

            public void setStroke_id(int stroke_id) {
                this.stroke_id = stroke_id;
            }

            public String getDestination_city() {
                return destination_city;
            }

            public void setDestination_city(String destination_city) {
                this.destination_city = destination_city;
            }

            public int getSeat_num() {
                return seat_num;
            }

            public void setSeat_num(int seat_num) {
                this.seat_num = seat_num;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public void setIs_pooling(int is_pooling) {
                this.is_pooling = is_pooling;
            }
        }

        /**
         * Has its own order_id besides stroke_id, and three separate int statuses (order_status,
         * stroke_status, is_service); this class sets no rules between them.
         */
        public static class OrdersBean  implements Serializable {

            private int order_id;
            private int user_id;
            private int gender;
            private String mobile;
            private String avatar;
            private int credit;
            /**
             * Holds the stroke id for each order. Nothing here checks it against
             * DriverStrokeBean's stroke_id, so a caller matching orders to the trip must compare
             * the two itself.
             */
            private int stroke_id;
            /**
             * Defaults to 0 when unset, the same value a real status of 0 would read as.
             */
            private int order_status;
            private String origin;
            private String origin_district;
            private String origin_city;
            private String destination;
            private String destination_district;
            private String destination_city;
            private int service_type;
            /**
             * price, thank_fee and similarity are strings, so arithmetic or sorting needs parsing,
             * which throws NumberFormatException on blank or non-numeric text.
             */
            private String price;
            private int is_pooling;
            private int is_transregional;
            private int seat_num;
            /**
             * start_time and created_at are long here, but latest_time is int. Adding latest_time
             * to either promotes to long without loss, but storing a long result back into
             * latest_time needs a cast that can wrap.
             */
            private long start_time;
            private String thank_fee;
            private String remark;
            private String nickname;
            private String similarity;
            /**
             * Distances are double here, unlike the int distances in FellowtravelerBean and
             * CommonroutepstrokeBean. Fractions survive here and are truncated by a cast into
             * those types, e.g. 3.9 becomes 3.
             */
            private double origin_distance;
            private double destination_distance;
            /**
             * Coordinates default to 0.0, which is a valid position, so an unset point reads the
             * same as one at 0,0.
             */
            private double origin_lat;
            private double origin_lon;
            private double destination_lat;
            private double destination_lon;
            private long created_at;
            private int latest_time;
            private String decade;
            /**
             * An int flag like is_pooling and is_transregional, so a != 0 test and an == 1 test
             * disagree for values such as 2.
             */
            private int is_service;

            public String getDecade() {
                return decade;
            }

            public void setDecade(String decade) {
                this.decade = decade;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public double getOrigin_lon() {
                return origin_lon;
            }

            public void setOrigin_lon(double origin_lon) {
                this.origin_lon = origin_lon;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public int getIs_transregional() {
                return is_transregional;
            }

            public void setIs_transregional(int is_transregional) {
                this.is_transregional = is_transregional;
            }

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getStroke_id() {
                return stroke_id;
            }

            public void setStroke_id(int stroke_id) {
                this.stroke_id = stroke_id;
            }

            public String getThank_fee() {
                return thank_fee;
            }

            public void setThank_fee(String thank_fee) {
                this.thank_fee = thank_fee;
            }

            public int getIs_service() {
                return is_service;
            }

            public void setIs_service(int is_service) {
                this.is_service = is_service;
            }

            public int getOrder_status() {
                return order_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSimilarity() {
                return similarity;
            }

            public void setSimilarity(String similarity) {
                this.similarity = similarity;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public double getDestination_lat() {
                return destination_lat;
            }

            public void setDestination_lat(double destination_lat) {
                this.destination_lat = destination_lat;
            }

            public int getCredit() {
                return credit;
            }

            public void setCredit(int credit) {
                this.credit = credit;
            }

            public int getSeat_num() {
                return seat_num;
            }

            public void setSeat_num(int seat_num) {
                this.seat_num = seat_num;
            }

            public String getOrigin_district() {
                return origin_district;
            }

            public void setOrigin_district(String origin_district) {
                this.origin_district = origin_district;
            }

            public int getStroke_status() {
                return stroke_status;
            }

            public void setStroke_status(int stroke_status) {
                this.stroke_status = stroke_status;
            }

            public double getDestination_distance() {
                return destination_distance;
            }

            public void setDestination_distance(double destination_distance) {
                this.destination_distance = destination_distance;
            }

            /**
             * Declared below its accessors, which Java allows because field order within a class
             * does not affect access; like the other ints, it reads 0 until set.
             */
            private int stroke_status;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public double getDestination_lon() {
                return destination_lon;
            }

            public void setDestination_lon(double destination_lon) {
                this.destination_lon = destination_lon;
            }

            public String getDestination_city() {
                return destination_city;
            }

            public void setDestination_city(String destination_city) {
                this.destination_city = destination_city;
            }

            public int getIs_pooling() {
                return is_pooling;
            }

            public void setIs_pooling(int is_pooling) {
                this.is_pooling = is_pooling;
            }

            public double getOrigin_lat() {
                return origin_lat;
            }

            public void setOrigin_lat(double origin_lat) {
                this.origin_lat = origin_lat;
            }

            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            public String getOrigin_city() {
                return origin_city;
            }

            public void setOrigin_city(String origin_city) {
                this.origin_city = origin_city;
            }

            public int getService_type() {
                return service_type;
            }

            public void setService_type(int service_type) {
                this.service_type = service_type;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getDestination_district() {
                return destination_district;
            }

            public void setDestination_district(String destination_district) {
                this.destination_district = destination_district;
            }

            /**
             * Returns 0 for an order whose id was never set, indistinguishable from a real id of
             * 0.
             */
            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getLatest_time() {
                return latest_time;
            }

            public void setLatest_time(int latest_time) {
                this.latest_time = latest_time;
            }

            public double getOrigin_distance() {
                return origin_distance;
            }

            /**
             * Accepts any double, including NaN or negatives; none of the setters in this class
             * validate input.
             */
            public void setOrigin_distance(double origin_distance) {
                this.origin_distance = origin_distance;
            }
        }
    }
}
