package vellanix.ezcx.net.specializecar.bean;

/**
 * One entry of the running fare that the driver's app keeps in Redis (sync_price_<order_id>), in
 * the shape of the designated driver's.
 */
public class TripBean extends cn.seldenor.yunda.driving.mode.bean.TripBean {
}
