package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * Response of designatedDriver/getPaymentAmount: the fare, and what the best (or the chosen)
 * coupon takes off it. coupon_id 0 means no coupon applies.
 */
public class PayMentBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int coupon_id;
        public String price;
        public String discount_price;
        public String coupon_value;
        public int coupon_num;
    }
}
