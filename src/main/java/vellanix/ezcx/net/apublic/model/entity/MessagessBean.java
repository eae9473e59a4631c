/*
 * Paged list of messages: data holds total, more and count plus a list of MessagesBean, and each
 * message may carry a StrokeInfoBean with many more fields. Unlike the other subclasses of
 * BaseBean here, every field is private and reached through plain get/set pairs that store and
 * return values without checks or copies. Nesting runs MessagessBean to DataBean to MessagesBean
 * to StrokeInfoBean, and any level can be null, so callers walk it top-down and test each step.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

public class MessagessBean extends BaseBean {

    /**
     * Private, unlike data in the sibling beans, so it is reached only through getData and
     * setData.
     */
    private DataBean data;


    /**
     * Returns null until setData is called, so a chain like getData().getMessages() throws
     * NullPointerException on a fresh bean.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as given; later changes to that DataBean show through this bean.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a MessagessBean instance.
     */
    public static class DataBean {

        /**
         * total, more and count are independent ints; nothing ties count to the size of messages,
         * e.g. count 5 with an empty list is accepted.
         */
        private int total;
        private int more;
        private int count;
        /**
         * Element type is the nested MessagesBean, which differs by one letter from the outer
         * MessagessBean.
         */
        private List<MessagesBean> messages;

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

        /**
         * Returns the stored count, not messages.size(), so the two can disagree.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to it changes this bean; null when
         * never set.
         */
        public List<MessagesBean> getMessages() {
            return messages;
        }

        /**
         * Keeps the caller's list reference; passing null clears it.
         */
        public void setMessages(List<MessagesBean> messages) {
            this.messages = messages;
        }

        /**
         * One message; its id, user_id and created_at are separate from the same-named fields in
         * its StrokeInfoBean.
         */
        public static class MessagesBean {

            private String content;
            /**
             * Held as long, so values past the int limit of 2147483647 still fit.
             */
            private long created_at;
            /**
             * An int rather than a boolean, so any value is kept, not only 0 or 1.
             */
            private int is_readed;
            private int id;
            private int type;
            private String imgurl;
            private StrokeInfoBean stroke_info;
            private String url;
            private int user_id;

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public int getIs_readed() {
                return is_readed;
            }

            public void setIs_readed(int is_readed) {
                this.is_readed = is_readed;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            /**
             * Null when the message has none; test before calling any StrokeInfoBean getter.
             */
            public StrokeInfoBean getStroke_info() {
                return stroke_info;
            }

            /**
             * Shares the passed object, so edits through the caller's reference are visible here.
             */
            public void setStroke_info(StrokeInfoBean stroke_info) {
                this.stroke_info = stroke_info;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * A bare int; this class attaches no meaning to its values and accepts any of them.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * url and imgurl are plain strings with no format check.
             */
            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Static nested record attached to a message; numeric fields default to 0 or 0.0 and
             * strings to null when never set.
             */
            public static class StrokeInfoBean {

                private long start_time;
                /**
                 * Kept as a string, unlike credit and gender, which are ints.
                 */
                private String decade;
                private String car_color;
                private int id;
                private String destination;
                private String origin;
                private int user_id;
                private int is_transregional;
                private int origin_distance;
                private int service_type;
                /**
                 * Coordinates are doubles here, while OrderDetaileBean keeps lon and lat as
                 * strings.
                 */
                private double destination_lon;
                private String car_version;
                private String remark;
                private String origin_city;
                private String nickname;
                private String mobile;
                private int destination_distance;
                private String avatar;
                /**
                 * thank_fee and price are strings, so this class does no arithmetic or rounding on
                 * them.
                 */
                private String thank_fee;
                private int gender;
                private String destination_city;
                private double origin_lon;
                private String origin_district;
                private int seat_num;
                private String price;
                private String destination_district;
                /**
                 * A string, so no numeric comparison is done on it here.
                 */
                private String similarity;
                private int credit;
                private double origin_lat;
                private double destination_lat;
                private int is_pooling;
                /**
                 * The three time-named fields are longs; the id-named fields are ints, capped at
                 * 2147483647.
                 */
                private long created_at;
                private int car_id;
                private long latest_time;
                private int sj_stroke_id;
                private int is_order;

                public int getIs_order() {
                    return is_order;
                }

                /**
                 * Like every setter in this class, stores the value unchecked, so a negative or
                 * out-of-range int is kept as is.
                 */
                public void setIs_order(int is_order) {
                    this.is_order = is_order;
                }

                public int getSj_stroke_id() {
                    return sj_stroke_id;
                }

                public void setSj_stroke_id(int sj_stroke_id) {
                    this.sj_stroke_id = sj_stroke_id;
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

                /**
                 * Plain double; a missing value reads 0.0, which cannot be told apart from a real
                 * zero coordinate.
                 */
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

                /**
                 * Int, so any value is kept, not only 0 or 1.
                 */
                public int getIs_transregional() {
                    return is_transregional;
                }

                public void setIs_transregional(int is_transregional) {
                    this.is_transregional = is_transregional;
                }

                /**
                 * Separate from the enclosing message's created_at; the two can differ.
                 */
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

                /**
                 * Returns the raw string, possibly null; callers converting it to a number must
                 * handle null and bad formats.
                 */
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

                /**
                 * Reads 0.0 when never set, the same as origin_lat and origin_lon.
                 */
                public double getDestination_lat() {
                    return destination_lat;
                }

                public void setDestination_lat(double destination_lat) {
                    this.destination_lat = destination_lat;
                }

                /**
                 * This id is distinct from sj_stroke_id and from the message's own id.
                 */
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

                /**
                 * No lower or upper bound is enforced; 0 is returned when unset.
                 */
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

                /**
                 * Returned as stored; no formatting or masking is applied here.
                 */
                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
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

                public String getCar_version() {
                    return car_version;
                }

                public void setCar_version(String car_version) {
                    this.car_version = car_version;
                }

                /**
                 * Int, not boolean; a value like 2 is kept and returned unchanged.
                 */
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

                /**
                 * Long, like created_at and latest_time; reads 0 when unset.
                 */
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

                /**
                 * No enumeration backs this int here; unknown values pass through unchanged.
                 */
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
                 * Nothing orders latest_time against start_time; any pair of longs is accepted.
                 */
                public long getLatest_time() {
                    return latest_time;
                }

                public void setLatest_time(long latest_time) {
                    this.latest_time = latest_time;
                }

                /**
                 * Int like destination_distance; fractional values cannot be stored, so they must
                 * be converted before setting.
                 */
                public int getOrigin_distance() {
                    return origin_distance;
                }

                public void setOrigin_distance(int origin_distance) {
                    this.origin_distance = origin_distance;
                }
            }
        }
    }

}
