package vellanix.ezcx.net.apublic.model.entity;

/**
 * Amount due for an express-car order. coupon_id 0 means no coupon applies; the amounts are decimal
 * Strings, coupon_num a count as a String.
 */
public class PayMentAmountBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String coupon_num;
        public String coupon_value;
        public int coupon_id;
        public String discount_price;
        public String price;
    }
}
