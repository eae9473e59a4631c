/*
 * Holds a driver certification result as plain serializable data. The outer bean wraps one
 * DataBean, which holds a CertifyOneBean with personal and driving-licence details and a
 * CertifyTwoBean with vehicle details. No method computes anything: every accessor only stores or
 * returns a field. A caller reading getData().getCertify_one() must therefore check each step for
 * null, since reference fields stay null until set. Each nested class implements Serializable
 * because Java serialization walks the whole object graph and fails on any reachable member that
 * is not serializable.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import java.io.Serializable;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 个人车主认证情况
 */

public class CertificationstatusBean extends BaseBean implements Serializable{

    /**
     * Null until setData is called; nothing in this class creates a default DataBean, so getData
     * can return null.
     */
    private DataBean data;



    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and serialized without an outer instance. No
     * serialVersionUID is declared, so Java computes one from the class shape; adding or removing
     * fields changes it, and copies serialized earlier will no longer read back.
     */
    public static class DataBean implements Serializable{

        /**
         * The two parts are independent references: either can be null while the other is set, and
         * callers must check each one separately.
         */
        private CertifyOneBean certify_one;
        private CertifyTwoBean certify_two;

        public CertifyOneBean getCertify_one() {
            return certify_one;
        }

        public void setCertify_one(CertifyOneBean certify_one) {
            this.certify_one = certify_one;
        }

        public CertifyTwoBean getCertify_two() {
            return certify_two;
        }

        public void setCertify_two(CertifyTwoBean certify_two) {
            this.certify_two = certify_two;
        }

        public static class CertifyOneBean implements  Serializable{

            private String city_name;
            /**
             * Kept as text, unlike the int gender and state, so numeric comparisons need parsing
             * first, and Integer.parseInt throws NumberFormatException on blank or non-digit
             * input.
             */
            private String age;
            /**
             * Package-private rather than private, so other classes in this package can read or
             * write it directly, bypassing getCertify_id and setCertify_id.
             */
            int certify_id;
            /**
             * A long, so it can hold values above the int limit of 2147483647; this class fixes no
             * unit for it.
             */
            private long receive_date;
            private String driving_license_number;
            private String driving_license_photo;
            private String real_name;
            /**
             * Defaults to 0 when never set, so a missing state cannot be told apart from a real
             * state of 0.
             */
            private  int state;
            private int gender;

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getCertify_id() {
                return certify_id;
            }

            public void setCertify_id(int certify_id) {
                this.certify_id = certify_id;
            }

            public long getReceive_date() {
                return receive_date;
            }

            public void setReceive_date(long receive_date) {
                this.receive_date = receive_date;
            }

            public String getDriving_license_number() {
                return driving_license_number;
            }

            public void setDriving_license_number(String driving_license_number) {
                this.driving_license_number = driving_license_number;
            }

            public String getDriving_license_photo() {
                return driving_license_photo;
            }

            public void setDriving_license_photo(String driving_license_photo) {
                this.driving_license_photo = driving_license_photo;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }

        public static class CertifyTwoBean implements Serializable {

            private long vehicle_registration_date;
            private String driving_permit_photo;
            private String engine_number;
            /**
             * Separate from CertifyOneBean's state: each part carries its own status and nothing
             * here combines them, so a caller needing overall status must read both.
             */
            private int state;
            private String vehicle_brand;
            private String licence_plate;

            public String getLicence_plate() {
                return licence_plate;
            }

            public void setLicence_plate(String licence_plate) {
                this.licence_plate = licence_plate;
            }

            public String getVehicle_brand() {
                return vehicle_brand;
            }

            public void setVehicle_brand(String vehicle_brand) {
                this.vehicle_brand = vehicle_brand;
            }

            public long getVehicle_registration_date() {
                return vehicle_registration_date;
            }

            public void setVehicle_registration_date(long vehicle_registration_date) {
                this.vehicle_registration_date = vehicle_registration_date;
            }

            /**
             * Declared after the accessors above it; Java lets methods use fields declared
             * anywhere in the class, so its position has no effect on behaviour.
             */
            private String owner_name;

            public String getOwner_name() {
                return owner_name;
            }

            public void setOwner_name(String owner_name) {
                this.owner_name = owner_name;
            }

            public String getDriving_permit_photo() {
                return driving_permit_photo;
            }

            public void setDriving_permit_photo(String driving_permit_photo) {
                this.driving_permit_photo = driving_permit_photo;
            }

            public String getEngine_number() {
                return engine_number;
            }

            public void setEngine_number(String engine_number) {
                this.engine_number = engine_number;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }

}
