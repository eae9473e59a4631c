/*
 * Declares one call that fetches the payment amount for an order and stroke.
 */
package cn.seldenor.yueyun.expressbus.presenter;

public interface GetpaymentamountPresenter {
    void paymentamount(int uid, String token, int orderid, int strokeId);
}
