package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * One page of orders that an invoice can still be asked for; price is a decimal String.
 */
public class InvoiceListBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public List<OrdersBean> orders;

        public static class OrdersBean {

            public int order_id;
            public String price;
            /** When the trip was ordered, in seconds, and where it went. */
            public long created_at;
            public String start_address;
            public String end_address;
        }
    }
}
