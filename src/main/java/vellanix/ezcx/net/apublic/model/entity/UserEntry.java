/*
 * Maps a server reply whose data holds a session token, a user_sig and the user's profile, read as
 * getData().getUser(). Field names copy the JSON keys, underscores included, so the parser fills
 * them by name without renaming annotations. Only UserBean has setters, and only for some of its
 * values (signature, hometown, profession, real name, identity card, autonym, the three certify
 * fields and the address list); everything else is fixed once parsed. Neither the reply nor
 * DataBean is Serializable, so only the UserBean itself can be stored.
 */
package vellanix.ezcx.net.apublic.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of sign-in, sign-up, verify-code login, profile and profile edit. The user is kept whole in
 * preferences under "user", so it and its addresses are Serializable.
 */
public class UserEntry extends BaseBean {

    /**
     * Null when the reply has no data key, so check it before reading the token or the user.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Held beside the user, not inside UserBean, so storing the user alone does not store the
         * token.
         */
        private String token;
        private String user_sig;
        /**
         * Null when the reply carries no user object.
         */
        private UserBean user;

        public String getToken() {
            return token;
        }

        public String getUser_sig() {
            return user_sig;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * autonym, owner_certify and pay_certification are 0 (not yet) or 1 (passed); gender 0 is
         * female.
         */
        public static class UserBean implements Serializable {

            private int id;
            private String nickname;
            private String mobile_phone;
            private String avatar;
            private int gender;
            private int grade;
            private String signature;
            private String hometown;
            /**
             * age and decade are text, unlike grade, so they must be parsed before any arithmetic.
             */
            private String age;
            private String hobby;
            private String profession;
            private String decade;
            private String wx_openid;
            private String ali_userid;
            private String real_name;
            /**
             * Settable like real_name, so both identity values can be set together on this object.
             */
            private String identity_card;
            /**
             * Text, so the decimal digits stay exactly as they arrive until a caller parses them.
             */
            private String balance;
            private int mycoupon_num;
            private int autonym;
            private int owner_certify;
            private int pay_certification;
            /**
             * These three ints are settable, so the app can change them on this object after
             * parsing.
             */
            private int certify_one;
            private int certify_two;
            private int certify_id;
            /**
             * Null when the reply has no list; the getter and setter share the list by reference,
             * so changes to it show in this user.
             */
            private List<CommonAddressBean> common_address;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getMobile_phone() {
                return mobile_phone;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public int getGrade() {
                return grade;
            }

            public String getSignature() {
                return signature;
            }

            /**
             * Setters change only this object; a copy serialized earlier keeps its old values.
             */
            public void setSignature(String signature) {
                this.signature = signature;
            }

            public String getHometown() {
                return hometown;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            public String getAge() {
                return age;
            }

            public String getHobby() {
                return hobby;
            }

            public String getProfession() {
                return profession;
            }

            public void setProfession(String profession) {
                this.profession = profession;
            }

            public String getDecade() {
                return decade;
            }

            public String getWx_openid() {
                return wx_openid;
            }

            public String getAli_userid() {
                return ali_userid;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public String getIdentity_card() {
                return identity_card;
            }

            public void setIdentity_card(String identity_card) {
                this.identity_card = identity_card;
            }

            public String getBalance() {
                return balance;
            }

            public int getMycoupon_num() {
                return mycoupon_num;
            }

            public int getAutonym() {
                return autonym;
            }

            /**
             * The setter takes any int; nothing here keeps the value to 0 or 1.
             */
            public void setAutonym(int autonym) {
                this.autonym = autonym;
            }

            public int getOwner_certify() {
                return owner_certify;
            }

            public int getPay_certification() {
                return pay_certification;
            }

            public int getCertify_one() {
                return certify_one;
            }

            public void setCertify_one(int certify_one) {
                this.certify_one = certify_one;
            }

            public int getCertify_two() {
                return certify_two;
            }

            public void setCertify_two(int certify_two) {
                this.certify_two = certify_two;
            }

            public int getCertify_id() {
                return certify_id;
            }

            public void setCertify_id(int certify_id) {
                this.certify_id = certify_id;
            }

            public List<CommonAddressBean> getCommon_address() {
                return common_address;
            }

            public void setCommon_address(List<CommonAddressBean> common_address) {
                this.common_address = common_address;
            }
        }
    }
}
