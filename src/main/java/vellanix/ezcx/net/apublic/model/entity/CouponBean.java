package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * One page of coupons; more is 0 on the last page. value is a decimal String (yuan, or a discount
 * rate for type 5).
 */
public class CouponBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MyCouponBean> my_coupon;
        private int more;

        public List<MyCouponBean> getMy_coupon() {
            return my_coupon;
        }

        public int getMore() {
            return more;
        }

        public static class MyCouponBean {

            private int id;
            private String value;
            private int type;

            public int getId() {
                return id;
            }

            public String getValue() {
                return value;
            }

            public int getType() {
                return type;
            }
        }
    }
}
