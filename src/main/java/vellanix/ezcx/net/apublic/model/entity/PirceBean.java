/*
 * Carries pinche_on_off, pinche_price and price in a nested DataBean.
 */
package vellanix.ezcx.net.apublic.model.entity;

public class PirceBean extends BaseBean {
    @Override
    public String toString() {
        // Nests DataBean.toString, e.g. PirceBean{data=DataBean{pinche_on_off=0,
        // pinche_price='null', price='null'}}; a null data prints data=null.
        return "PirceBean{" +
                "data=" + data +
                '}';
    }

    public DataBean data;

    public static class DataBean {

        public int pinche_on_off;
        public String pinche_price;
        public String price;

        @Override
        public String toString() {
            return "DataBean{" +
                    "pinche_on_off=" + pinche_on_off +
                    ", pinche_price='" + pinche_price + '\'' +
                    ", price='" + price + '\'' +
                    '}';
        }
    }
}
