package vellanix.ezcx.net.apublic.model.entity;

/**
 * Reply of an Alipay payment request: type "1" carries the order string in charge for the Alipay
 * SDK, type "0" means the order is already settled (nothing left to pay).
 */
public class AliPayBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public String type;
        private String charge;

        public String getCharge() {
            return charge;
        }
    }
}
