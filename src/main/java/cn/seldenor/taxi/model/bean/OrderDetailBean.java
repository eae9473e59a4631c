/*
 * Data holder for an order's fee breakdown. The outer bean wraps a single DataBean, and every fee
 * in it is kept as a String with a plain getter and setter. Callers must parse a value before
 * doing arithmetic with it, and a field that was never set stays null.
 */
package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

public class OrderDetailBean extends BaseBean {

    /**
     * Single nested fee record; it stays null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Fee fields for one order, including the total, the base price, the coupon value and the
     * parking and thank fees; there is no parsing or validation here.
     */
    public static class DataBean {
        private String luqiao_fee;//路桥费
        private String toll_fee ;//过路费

        /**
         * Read through getTotal_prices; the plural name is used as it stands in both the field and
         * its accessors.
         */
        private String total_prices;
        private String base_price;
        private String coupon_value;
        private String parking_fee;
        private String thank_fee;

        public String getLuqiao_fee() {
            return luqiao_fee;
        }

        public void setLuqiao_fee(String luqiao_fee) {
            this.luqiao_fee = luqiao_fee;
        }

        public String getToll_fee() {
            return toll_fee;
        }

        public void setToll_fee(String toll_fee) {
            this.toll_fee = toll_fee;
        }

        public String getTotal_prices() {
            return total_prices;
        }

        public void setTotal_prices(String total_prices) {
            this.total_prices = total_prices;
        }

        public String getBase_price() {
            return base_price;
        }

        public void setBase_price(String base_price) {
            this.base_price = base_price;
        }

        public String getParking_fee() {
            return parking_fee;
        }

        public void setParking_fee(String parking_fee) {
            this.parking_fee = parking_fee;
        }

        public String getCoupon_value() {
            return coupon_value;
        }

        public void setCoupon_value(String coupon_value) {
            this.coupon_value = coupon_value;
        }

        public String getThank_fee() {
            return thank_fee;
        }

        public void setThank_fee(String thank_fee) {
            this.thank_fee = thank_fee;
        }
    }
}
