package cn.seldenor.yueyun.ridesharing.presenter;

/**
 * Fetches an order of any service so that the user can go back to it.
 */
public interface OrderDetailePresenter {
    void getOrderDetaile(int uid, String token, int order_id, int service_type);
}
