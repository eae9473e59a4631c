package vellanix.ezcx.net.apublic.model.entity;

import java.util.List;

/**
 * One page of requested invoices, with what the invoice details screen shows: state 0 is waiting,
 * created_at is in seconds, order_num the number of trips on the invoice.
 */
public class InvoiceHistoryBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public List<InvoicesBean> invoices;

        public static class InvoicesBean {

            public String company_name;
            public String invoice_content;
            public String invoice_amount;
            public String recipient_name;
            public String phone;
            public String location;
            public String detailed_address;
            public int state;
            public long created_at;
            public String order_num;
        }
    }
}
