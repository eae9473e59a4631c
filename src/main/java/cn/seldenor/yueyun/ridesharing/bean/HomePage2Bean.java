/*
 * Holds another user's car-pooling homepage as answer data. data wraps a UserBean profile together
 * with the car model and colour strings, a trip count and two int follow flags. UserBean's fields
 * are read-only except profession, signature and hometown, whose setters let a caller replace
 * those three texts after the bean is filled. Missing strings read as null and missing numbers as
 * 0.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The car-pooling homepage of another user, with whether the user follows them (is_concern) and
 * they follow back (is_focus).
 */
public class HomePage2Bean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserBean user;
        private String car_version;
        private String car_color;
        private int stroke_num;
        /**
         * These are plain ints, not booleans. Only the class comment ties them to the two follow
         * directions, and either one reads 0 when absent.
         */
        private int is_concern;
        private int is_focus;

        public UserBean getUser() {
            return user;
        }

        public String getCar_version() {
            return car_version;
        }

        public String getCar_color() {
            return car_color;
        }

        public int getStroke_num() {
            return stroke_num;
        }

        public int getIs_concern() {
            return is_concern;
        }

        public int getIs_focus() {
            return is_focus;
        }

        public static class UserBean {

            private String avatar;
            private String nickname;
            private int gender;
            private String mobile_phone;
            private String profession;
            private String signature;
            private String hometown;
            private String decade;
            private String hobby;
            /**
             * The certification values and credit are bare ints with no meanings defined here; an
             * absent one reads 0.
             */
            private int owner_certify;
            private int autonym;
            private int pay_certification;
            private int credit;
            /**
             * A double that is returned as stored; this class does no rounding or scaling to a
             * percentage.
             */
            private double comment_goodrate;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getGender() {
                return gender;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getProfession() {
                return profession;
            }

            /**
             * One of only three setters. They change the profile text in place on this object and
             * nowhere else.
             */
            public void setProfession(String profession) {
                this.profession = profession;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public String getHometown() {
                return hometown;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            public String getDecade() {
                return decade;
            }

            public String getHobby() {
                return hobby;
            }

            public int getOwner_certify() {
                return owner_certify;
            }

            public int getAutonym() {
                return autonym;
            }

            public int getPay_certification() {
                return pay_certification;
            }

            public int getCredit() {
                return credit;
            }

            public double getComment_goodrate() {
                return comment_goodrate;
            }
        }
    }
}
