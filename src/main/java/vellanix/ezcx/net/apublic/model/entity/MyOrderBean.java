/*
 * Five int order and stroke values under a nested DataBean; all read 0 when absent, so 0 cannot be
 * told apart from a missing value.
 */
package vellanix.ezcx.net.apublic.model.entity;

public class MyOrderBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public int stroke_status;
        public int order_status;
        public int service_type;
        public int is_underway;
        public int order_id;

        @Override
        public String toString() {
            // A fresh instance prints DataBean{stroke_status=0, order_status=0, service_type=0,
            // is_underway=0, order_id=0}.
            return "DataBean{" +
                    "stroke_status=" + stroke_status +
                    ", order_status=" + order_status +
                    ", service_type=" + service_type +
                    ", is_underway=" + is_underway +
                    ", order_id=" + order_id +
                    '}';
        }
    }
}
