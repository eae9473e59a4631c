/*
 * Declares one call that fetches driver info for an order.
 */
package cn.seldenor.yueyun.expressbus.presenter;

public interface GetDriverInfoPresenter {
    void getDriverInfo(int uid, String token, int orderId);
}
