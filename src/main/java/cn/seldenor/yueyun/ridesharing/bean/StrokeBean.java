/*
 * Holds one trip record as a mutable bean: a flat set of route, time, price, seat and status
 * values, plus a list of MemberInfoBean entries and a single DriverInfoBean. Each accessor stores
 * or returns its field as given, with no validation, copying or derived values, so the bean is
 * only as consistent as whatever filled it. The two nested classes are static and Serializable, so
 * serializing a StrokeBean writes its member list and driver entry with it. Unlike MeethimBean's
 * OrderBean, coordinates here are Strings and start_time is an int, so values passed between the
 * two need conversion.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike MeethimBean, this class does not extend BaseBean, so it carries only the fields declared
 * here. No serialVersionUID is declared, so the runtime derives one from the class structure.
 * Adding, removing or retyping a field therefore changes it and stops previously serialized
 * instances from being read back.
 */
public class StrokeBean implements Serializable{

    /**
     * Longitude and latitude are kept as Strings, so any distance or map calculation must parse
     * them, and a null or non-numeric value makes Double.parseDouble throw.
     */
    private String origin_lon;
    /**
     * toll_fee is an int while price and thank_fee are Strings, so summing a fare mixes an integer
     * with parsed text values.
     */
    private int toll_fee;
    /**
     * The is_ fields are ints, not booleans. An unset one reads as 0, and nothing here restricts
     * them to two values.
     */
    private int is_change;
    private String origin;
    private int is_driver;
    private int car_id;
    private int stroke_id;
    private String destination;
    private int seat_num;
    private int is_transregional;
    private String origin_district;
    private int created_at;
    private String remark;
    private int is_start;
    private String mobile;
    private String thank_fee;
    private int offer_distance;
    private String origin_lat;
    private int order_status;
    private int offer_duration;
    /**
     * start_time, latest_time and created_at are int here, so they hold at most 2147483647;
     * OrderBean's long start_time must be cast down to fit.
     */
    private int start_time;
    private String destination_lat;
    private String origin_city;
    private String destination_lon;
    private String nickname;
    private String destination_city;
    private int service_type;
    private String destination_district;
    private int user_id;
    private int latest_time;
    /**
     * The citycode fields sit alongside origin_city and destination_city, but nothing keeps a code
     * and its city name in step, so setting one does not update the other.
     */
    private String destination_citycode;
    private String origin_citycode;
    /**
     * Null until setMember_info is called. The bean does not create an empty list, so callers must
     * null-check before iterating.
     */
    private List<MemberInfoBean> member_info;
    /**
     * coupon_id is a plain int, so an absent coupon and an id of 0 look the same.
     */
    private int coupon_id;
    private String price;
    private int is_pooling;

    //司机详细
    private DriverInfoBean driver_info;


    public String getOrigin_citycode() {
        return origin_citycode;
    }

    public void setOrigin_citycode(String origin_citycode) {
        this.origin_citycode = origin_citycode;
    }

    public String getDestination_citycode() {
        return destination_citycode;
    }

    public void setDestination_citycode(String destination_citycode) {
        this.destination_citycode = destination_citycode;
    }

    public String getOrigin_lon() {
        return origin_lon;
    }

    public void setOrigin_lon(String origin_lon) {
        this.origin_lon = origin_lon;
    }

    public int getToll_fee() {
        return toll_fee;
    }

    public void setToll_fee(int toll_fee) {
        this.toll_fee = toll_fee;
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

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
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

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getOffer_distance() {
        return offer_distance;
    }

    public void setOffer_distance(int offer_distance) {
        this.offer_distance = offer_distance;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    /**
     * Returns the DriverInfoBean reference itself, which is null until setDriver_info is called.
     */
    public DriverInfoBean getDriver_info() {
        return driver_info;
    }

    public void setDriver_info(DriverInfoBean driver_info) {
        this.driver_info = driver_info;
    }

    /**
     * Returns the price as stored text, with no formatting or rounding applied.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIs_driver() {
        return is_driver;
    }

    public void setIs_driver(int is_driver) {
        this.is_driver = is_driver;
    }

    public String getDestination_lat() {
        return destination_lat;
    }

    public void setDestination_lat(String destination_lat) {
        this.destination_lat = destination_lat;
    }

    public int getIs_change() {
        return is_change;
    }

    public void setIs_change(int is_change) {
        this.is_change = is_change;
    }

    public int getStroke_id() {
        return stroke_id;
    }

    public void setStroke_id(int stroke_id) {
        this.stroke_id = stroke_id;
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

    public int getIs_start() {
        return is_start;
    }

    public void setIs_start(int is_start) {
        this.is_start = is_start;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getOffer_duration() {
        return offer_duration;
    }

    public void setOffer_duration(int offer_duration) {
        this.offer_duration = offer_duration;
    }

    public String getDestination_lon() {
        return destination_lon;
    }

    public void setDestination_lon(String destination_lon) {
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

    public String getOrigin_lat() {
        return origin_lat;
    }

    public void setOrigin_lat(String origin_lat) {
        this.origin_lat = origin_lat;
    }

    /**
     * Returns an int. Assigning it to OrderBean's long start_time widens without loss, but the
     * reverse needs a cast.
     */
    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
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

    public int getLatest_time() {
        return latest_time;
    }

    public void setLatest_time(int latest_time) {
        this.latest_time = latest_time;
    }

    /**
     * Hands back the same List object, so adding or removing entries through it changes this
     * bean's member list directly.
     */
    public List<MemberInfoBean> getMember_info() {
        return member_info;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through here. When the bean is serialized, the list implementation and every element must be
     * Serializable, or writing throws NotSerializableException.
     */
    public void setMember_info(List<MemberInfoBean> member_info) {
        this.member_info = member_info;
    }

    /**
     * Per-member summary held in member_info, with seat, identity and route values. It is static,
     * so entries can be created and serialized without a StrokeBean instance.
     */
    public static class MemberInfoBean implements Serializable{

        private int seat_num;
        private String nickname;
        private int gender;
        private String origin_city;
        private int user_id;
        private String avatar;
        private String destination;
        private String origin;
        private String destination_city;

        public String getOrigin_city() {
            return origin_city;
        }

        public void setOrigin_city(String origin_city) {
            this.origin_city = origin_city;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getDestination() {
            return destination;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDestination_city() {
            return destination_city;
        }

        public void setDestination_city(String destination_city) {
            this.destination_city = destination_city;
        }

        /**
         * Each entry's seat_num is independent, and nothing sums these against the outer
         * StrokeBean seat_num.
         */
        public int getSeat_num() {
            return seat_num;
        }

        public void setSeat_num(int seat_num) {
            this.seat_num = seat_num;
        }
    }

    /**
     * Driver and vehicle details held by driver_info. Like the outer bean it only stores values,
     * and its mutable state is shared by every StrokeBean that was given the same instance.
     */
    public static class DriverInfoBean implements Serializable{

        private String car_color;
        private int gender;
        /**
         * appointment_time is a String while the outer start_time is an int, so the two cannot be
         * compared without converting one of them.
         */
        private String appointment_time;
        private String decade;
        private String mobile;
        /**
         * driver_uid is separate from the outer user_id, so setting one leaves the other
         * unchanged.
         */
        private int driver_uid;
        private String avatar;
        private String car_version;
        private int order_status;
        private String license_plate;
        private String nickname;
        private int order_num;
        private int credit;
        /**
         * order_id, order_status and stroke_status repeat names found on the outer bean and in
         * OrderBean, but each is a separate field with no syncing, so updating the outer
         * order_status does not change this one.
         */
        private int order_id;
        private int stroke_status;

        public int getStroke_status() {
            return stroke_status;
        }

        public void setStroke_status(int stroke_status) {
            this.stroke_status = stroke_status;
        }

        public String getAppointment_time() {
            return appointment_time;
        }

        public void setAppointment_time(String appointment_time) {
            this.appointment_time = appointment_time;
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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getDriver_uid() {
            return driver_uid;
        }

        public void setDriver_uid(int driver_uid) {
            this.driver_uid = driver_uid;
        }

        public String getCar_color() {
            return car_color;
        }

        public void setCar_color(String car_color) {
            this.car_color = car_color;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCar_version() {
            return car_version;
        }

        public void setCar_version(String car_version) {
            this.car_version = car_version;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getLicense_plate() {
            return license_plate;
        }

        public void setLicense_plate(String license_plate) {
            this.license_plate = license_plate;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getOrder_num() {
            return order_num;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public int getCredit() {
            return credit;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }

        /**
         * Returns 0 when unset, which is the int default, so 0 cannot mark a real order id apart
         * from absence.
         */
        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }
    }
}
