/*
 * Carries a list of passengers travelling the same way, as plain serializable data. The outer bean
 * wraps one DataBean with three integer counters and a list of StrokeBean trip records. This
 * StrokeBean shares most field names with the StrokeBean in CommonroutepstrokeBean. It lacks
 * car_version and car_color, and keeps start_time, created_at and latest_time as long. The two are
 * distinct classes, so a list of one cannot hold the other, and values move between them field by
 * field. Every accessor only stores or returns, so reference fields stay null and numbers 0 until
 * a setter runs.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.io.Serializable;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 同路乘客
 */

public class FellowtravelerBean extends BaseBean implements Serializable{

    /**
     * Null until setData is called; callers must check it before reading counters or the list.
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
         * The three counters default to 0 and are set independently; none is computed from the
         * stroke list, so count need not equal stroke.size().
         */
        private int total;
        private int more;
        private int count;
        /**
         * Null until set. getStroke returns this same list, not a copy, so edits through it change
         * the bean's contents.
         */
        private List<StrokeBean> stroke;


        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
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

        public List<StrokeBean> getStroke() {
            return stroke;
        }

        public void setStroke(List<StrokeBean> stroke) {
            this.stroke = stroke;
        }

        /**
         * Must implement Serializable because DataBean holds a List of it; without it, serializing
         * the outer bean fails when an element is reached.
         */
        public static class StrokeBean  implements Serializable {

            private int id;
            private int user_id;
            private int gender;
            private String mobile;
            private String avatar;
            private int car_id;
            private int credit;
            private String origin;
            private String origin_district;
            private String origin_city;
            private String destination;
            private String destination_district;
            private String destination_city;
            private int service_type;
            /**
             * Price, thank_fee and similarity are stored as text, so callers parse them before
             * doing arithmetic; Double.parseDouble throws NumberFormatException on blank or
             * non-numeric input.
             */
            private String price;
            private int is_pooling;
            private int is_transregional;
            private int seat_num;
            /**
             * A long, as are created_at and latest_time, so values above 2147483647 fit. Copying
             * them into the int fields of CommonroutepstrokeBean's StrokeBean needs a cast that
             * can wrap.
             */
            private long start_time;
            private String thank_fee;
            private String remark;
            private String nickname;
            private String similarity;
            /**
             * Integer distances, so a fractional value from OrdersBean's double distances is
             * truncated when cast in, e.g. 4.6 becomes 4.
             */
            private int origin_distance;
            private int destination_distance;
            /**
             * Each coordinate defaults to 0.0 when unset, a valid position, so a missing point
             * cannot be told apart from one at 0,0.
             */
            private double origin_lat;
            private double origin_lon;
            private double destination_lat;
            private double destination_lon;
            private long created_at;
            /**
             * A long here, while OrdersBean in DriverRouteDetailedBean keeps latest_time as int.
             */
            private long latest_time;
            private String decade;

            /**
             * Getter and setter pairs only pass values through; none trims, validates or copies.
             */
            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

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

            public String getThank_fee() {
                return thank_fee;
            }

            public void setThank_fee(String thank_fee) {
                this.thank_fee = thank_fee;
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

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCredit() {
                return credit;
            }

            public void setCredit(int credit) {
                this.credit = credit;
            }

            public int getCar_id() {
                return car_id;
            }

            public void setCar_id(int car_id) {
                this.car_id = car_id;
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

            public int getDestination_distance() {
                return destination_distance;
            }

            public void setDestination_distance(int destination_distance) {
                this.destination_distance = destination_distance;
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
             * Returns 0 when never set, the same as a stored 0.
             */
            public long getLatest_time() {
                return latest_time;
            }

            public void setLatest_time(long latest_time) {
                this.latest_time = latest_time;
            }

            public int getOrigin_distance() {
                return origin_distance;
            }

            /**
             * Assigns without checks, so negative values are kept as given.
             */
            public void setOrigin_distance(int origin_distance) {
                this.origin_distance = origin_distance;
            }
        }
    }
}
