package cn.seldenor.yueyun.expressbus.presenter;

public interface OrderDetailsPresenter {
    /**
     * uid 用户id
     * token  token
     */
    void getOrderDetails(int uid, String token, int orderid);
}
