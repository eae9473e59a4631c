/*
 * Carries the price answer for one order: the total, paid, coupon and thanks amounts as text, and
 * the pay method as a number.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The price breakdown of an order; pay_code 1 is WeChat Pay.
 */
public class PeiceDetailedBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Amounts are Strings, so any sum or comparison must parse them first. An absent amount
         * reads as null, not zero.
         */
        private String total_price;
        private int pay_code;
        private String pay_price;
        private String coupon_value;
        private String thank_fee;

        public String getTotal_price() {
            return total_price;
        }

        public int getPay_code() {
            return pay_code;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getCoupon_value() {
            return coupon_value;
        }

        public String getThank_fee() {
            return thank_fee;
        }
    }
}
