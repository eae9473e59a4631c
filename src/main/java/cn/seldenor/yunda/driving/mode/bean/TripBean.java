package cn.seldenor.yunda.driving.mode.bean;

/**
 * One entry of the running fare that the driver's app keeps in Redis (sync_price_<order_id>).
 */
public class TripBean {
    public String price;
}
