/*
 * Holds the answer about who took a taxi order: data pairs the trip's stroke_id with a driver_info
 * block of display fields. Both classes only read their fields back. Whatever filled the fields is
 * returned unchanged, with null for a missing string and 0 for a missing int.
 */
package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The driver who took a taxi order, and the trip (stroke) whose track Redis keeps.
 */
public class DriverInfosBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so a missing id reads as 0 rather than null.
         */
        private int stroke_id;
        private DriverInfoBean driver_info;

        public int getStroke_id() {
            return stroke_id;
        }

        public DriverInfoBean getDriver_info() {
            return driver_info;
        }
    }

    /**
     * driver_gender 1 is a man.
     */
    public static class DriverInfoBean {
        private String driver_avatar;
        private int order_num;
        private String driver_real_name;
        private String taxi_enterprise;
        private String driver_mobile;
        /**
         * A bare int code. Only the class comment gives 1 a meaning, and no other value is defined
         * here.
         */
        private int driver_gender;

        public String getDriver_avatar() {
            return driver_avatar;
        }

        public int getOrder_num() {
            return order_num;
        }

        public String getDriver_real_name() {
            return driver_real_name;
        }

        public String getTaxi_enterprise() {
            return taxi_enterprise;
        }

        public String getDriver_mobile() {
            return driver_mobile;
        }

        public int getDriver_gender() {
            return driver_gender;
        }
    }
}
