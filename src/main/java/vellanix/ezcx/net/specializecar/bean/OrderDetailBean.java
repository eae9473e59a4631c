/*
 * Carries an order's cost breakdown under data: distance, duration, coupon, each fee and the
 * total. All of them are strings, so callers must parse them before summing or comparing.
 */
package vellanix.ezcx.net.specializecar.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

public class OrderDetailBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String luqiao_fee;
        public String parking_fee;
        public String how_fee;
        public String long_fee;
        public String distance;
        public String toll_fee;
        public String mileage_fee;
        public String coupon_value;
        public String duration;
        public String total_prices;
        public String thank_fee;
    }
}
