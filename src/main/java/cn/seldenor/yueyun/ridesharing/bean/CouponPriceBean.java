/*
 * Holds an order's fare after a coupon: data gives the discounted price and the coupon value as
 * strings, plus the coupon's int id, which reads 0 when the answer leaves it out.
 */
package cn.seldenor.yueyun.ridesharing.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The fare of an order after a coupon.
 */
public class CouponPriceBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String discount_price;
        private int coupon_id;
        private String coupon_value;

        public String getDiscount_price() {
            return discount_price;
        }

        public int getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_value() {
            return coupon_value;
        }
    }
}
