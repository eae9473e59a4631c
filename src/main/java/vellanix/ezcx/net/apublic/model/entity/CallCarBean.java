/*
 * Response holding one order_id inside a nested DataBean; data stays null until assigned.
 */
package vellanix.ezcx.net.apublic.model.entity;

public class CallCarBean extends BaseBean {
    public DataBean data;

    public static class DataBean {

        public int order_id;

        @Override
        public String toString() {
            // Prints only order_id, which reads 0 when never set.
            return "DataBean{" +
                    "order_id=" + order_id +
                    '}';
        }
    }
}
