/*
 * Holds a nested, mutable result object in three levels: the outer bean carries one DataBean, the
 * DataBean carries one OrderBean, and the OrderBean carries the flat set of order, user, route,
 * price and timing values. Each level only stores and returns what its setters were given, with no
 * validation, conversion or defaults beyond Java's own (0 for numbers, null for strings and
 * objects). Callers reach the order through getData().getOrder(), and both links stay null until
 * set, so each step must be null-checked. All three classes implement Serializable, and the two
 * inner ones are static, so each level can be written and read without an enclosing instance.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.io.Serializable;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Adds a single data slot to whatever BaseBean already holds. Because the class is Serializable,
 * default Java serialization writes the data field with it. State declared in BaseBean is written
 * only if BaseBean is itself Serializable; otherwise BaseBean's no-argument constructor runs again
 * when an instance is read back.
 */
public class MeethimBean extends BaseBean implements Serializable {

    /**
     * Null until setData is called, because it is not created lazily, so a fresh MeethimBean has
     * no DataBean to fill.
     */
    private DataBean data;

    /**
     * Returns the stored reference itself, not a copy, so changes made through it are seen by
     * every holder of this bean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a DataBean keeps no hidden link to a MeethimBean and can be built or serialized
     * on its own; its only state is the order reference.
     */
    public static class DataBean implements Serializable{

        /**
         * Null until setOrder is called, so getOrder() can return null even when data is present.
         */
        private OrderBean order;

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * Flat value holder with one private field per value and a plain getter and setter for
         * each. No setter checks or converts its argument, so whatever was stored comes back
         * unchanged.
         */
        public static class OrderBean implements Serializable{

            /**
             * Numeric fields are primitives, so an unset one reads as 0 and cannot be told apart
             * from a stored 0.
             */
            private int order_id;
            private int order_status;
            private int stroke_status;
            /**
             * The is_ fields are plain ints rather than booleans, so any int is accepted and
             * nothing here limits them to two values.
             */
            private int is_service;
            private int stroke_id;
            private int service_type;
            private int user_id;
            /**
             * String fields default to null rather than an empty string, so callers that format or
             * compare them need a null check first.
             */
            private String nickname;
            private int gender;
            private String mobile;
            private String avatar;
            private String decade;
            private int credit;
            private int is_transregional;
            /**
             * start_time is the only long in this class, while latest_time and created_at are int.
             * StrokeBean stores its start_time as an int, so copying this value across narrows it,
             * and values above 2147483647 would wrap when cast.
             */
            private long start_time;
            private int latest_time;
            private String origin;
            private String origin_city;
            private String origin_district;
            /**
             * Coordinates are doubles here, whereas StrokeBean keeps its coordinates as Strings,
             * so moving a location between the two needs Double.parseDouble or String.valueOf.
             */
            private double origin_lon;
            private double origin_lat;
            private int origin_distance;
            private String destination;
            private String destination_city;
            private String destination_district;
            private double destination_lon;
            private double destination_lat;
            private int destination_distance;
            private int seat_num;
            private int is_pooling;
            private String remark;
            /**
             * price, thank_fee and similarity are Strings, so any arithmetic or comparison on them
             * must parse them first, and that parse can fail on text that is not a number.
             */
            private String price;
            private String thank_fee;
            private String similarity;
            private int created_at;

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public int getOrder_status() {
                return order_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            public int getStroke_status() {
                return stroke_status;
            }

            public void setStroke_status(int stroke_status) {
                this.stroke_status = stroke_status;
            }

            public int getIs_service() {
                return is_service;
            }

            public void setIs_service(int is_service) {
                this.is_service = is_service;
            }

            public int getStroke_id() {
                return stroke_id;
            }

            public void setStroke_id(int stroke_id) {
                this.stroke_id = stroke_id;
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

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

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

            public String getDecade() {
                return decade;
            }

            public void setDecade(String decade) {
                this.decade = decade;
            }

            public int getCredit() {
                return credit;
            }

            public void setCredit(int credit) {
                this.credit = credit;
            }

            public int getIs_transregional() {
                return is_transregional;
            }

            public void setIs_transregional(int is_transregional) {
                this.is_transregional = is_transregional;
            }

            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            public int getLatest_time() {
                return latest_time;
            }

            public void setLatest_time(int latest_time) {
                this.latest_time = latest_time;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public String getOrigin_city() {
                return origin_city;
            }

            public void setOrigin_city(String origin_city) {
                this.origin_city = origin_city;
            }

            public String getOrigin_district() {
                return origin_district;
            }

            public void setOrigin_district(String origin_district) {
                this.origin_district = origin_district;
            }

            public double getOrigin_lon() {
                return origin_lon;
            }

            public void setOrigin_lon(double origin_lon) {
                this.origin_lon = origin_lon;
            }

            public double getOrigin_lat() {
                return origin_lat;
            }

            public void setOrigin_lat(double origin_lat) {
                this.origin_lat = origin_lat;
            }

            public int getOrigin_distance() {
                return origin_distance;
            }

            public void setOrigin_distance(int origin_distance) {
                this.origin_distance = origin_distance;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public String getDestination_city() {
                return destination_city;
            }

            public void setDestination_city(String destination_city) {
                this.destination_city = destination_city;
            }

            public String getDestination_district() {
                return destination_district;
            }

            public void setDestination_district(String destination_district) {
                this.destination_district = destination_district;
            }

            public double getDestination_lon() {
                return destination_lon;
            }

            public void setDestination_lon(double destination_lon) {
                this.destination_lon = destination_lon;
            }

            public double getDestination_lat() {
                return destination_lat;
            }

            public void setDestination_lat(double destination_lat) {
                this.destination_lat = destination_lat;
            }

            public int getDestination_distance() {
                return destination_distance;
            }

            public void setDestination_distance(int destination_distance) {
                this.destination_distance = destination_distance;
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

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getThank_fee() {
                return thank_fee;
            }

            public void setThank_fee(String thank_fee) {
                this.thank_fee = thank_fee;
            }

            public String getSimilarity() {
                return similarity;
            }

            public void setSimilarity(String similarity) {
                this.similarity = similarity;
            }

            /**
             * created_at is an int like latest_time, so it cannot hold values beyond the int range
             * that the long start_time can.
             */
            public int getCreated_at() {
                return created_at;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }
        }
    }
}
