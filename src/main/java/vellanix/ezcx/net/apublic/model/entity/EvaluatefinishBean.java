/*
 * Holds the evaluation reply for a finished order. data bundles the price, a profile of the other
 * party with car details, and two comments. MyCommentBean defines rank, content and label, and
 * HeCommentBean inherits all three, so both comments are read the same way. Every field is only
 * read, so values come from deserializing the reply.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * A finished order's evaluations: the other party, the passenger's own comment and, once given,
 * the driver's comment (he_comment, else null). label is a comma-separated list of tags.
 */
public class EvaluatefinishBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * price is a String, so callers parse it before any arithmetic.
         */
        private String price;
        private UserInfoBean user_info;
        private MyCommentBean my_comment;
        /**
         * Callers must null-check getHe_comment() before reading rank, content or label, or they
         * get a NullPointerException.
         */
        private HeCommentBean he_comment;

        public String getPrice() {
            return price;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public MyCommentBean getMy_comment() {
            return my_comment;
        }

        public HeCommentBean getHe_comment() {
            return he_comment;
        }

        /**
         * Besides the profile fields, this carries the car's license_plate, car_color and
         * car_version, all as plain Strings.
         */
        public static class UserInfoBean {

            private int user_id;
            private String avatar;
            private String nickname;
            private int gender;
            private int credit;
            private String decade;
            private String license_plate;
            private String car_color;
            private String car_version;

            public int getUser_id() {
                return user_id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getGender() {
                return gender;
            }

            public int getCredit() {
                return credit;
            }

            public String getDecade() {
                return decade;
            }

            public String getLicense_plate() {
                return license_plate;
            }

            public String getCar_color() {
                return car_color;
            }

            public String getCar_version() {
                return car_version;
            }
        }

        /**
         * Adding a field here adds it to HeCommentBean too, since that class only extends this
         * one.
         */
        public static class MyCommentBean {

            private int rank;
            private String content;
            private String label;

            public int getRank() {
                return rank;
            }

            public String getContent() {
                return content;
            }

            /**
             * Split on commas to get the single tags.
             */
            public String getLabel() {
                return label;
            }
        }

        /**
         * Same fields as MyCommentBean.
         */
        public static class HeCommentBean extends MyCommentBean {
        }
    }
}
