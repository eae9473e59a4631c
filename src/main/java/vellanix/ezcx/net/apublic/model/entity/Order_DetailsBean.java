/*
 * Nine string amounts and an int pay_code under DataBean; the amounts are never parsed or summed
 * here, so total_price is stored, not computed.
 */
package vellanix.ezcx.net.apublic.model.entity;

public class Order_DetailsBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String parking_fee;
        public String how_fee;
        public String mileage_fee;
        public String coupon_value;
        public String total_price;
        public String luqiao_fee;
        public String long_fee;
        public String toll_fee;
        public int pay_code;
        public String thank_fee;
    }
}
