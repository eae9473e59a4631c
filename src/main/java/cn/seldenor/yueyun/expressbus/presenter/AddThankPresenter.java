/*
 * Declares one call that adds a thank amount to an order.
 */
package cn.seldenor.yueyun.expressbus.presenter;

public interface AddThankPresenter {
    void addThank(double money, int uid, String token, int orderid);
}
