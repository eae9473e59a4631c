package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * What a finished taxi order costs (taxi/getPaymentAmount): the price, the price after the coupon
 * coupon_id (0 for none), the coupon's value and how many coupons the passenger could use.
 */
public class PayMentBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public int coupon_id;
        public String price;
        public String discount_price;
        public String coupon_value;
        public int coupon_num;
    }
}
