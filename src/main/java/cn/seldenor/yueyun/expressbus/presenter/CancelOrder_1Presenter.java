/*
 * Declares one call that cancels an order with a reason and a type.
 */
package cn.seldenor.yueyun.expressbus.presenter;

public interface CancelOrder_1Presenter {
    void cancelOrder(int uid, String token, int order_id, String cancel_reason, int type);
}
