/*
 * Declares one call that pays for a stroke with a pay way and a coupon card id.
 */
package cn.seldenor.yueyun.expressbus.presenter;

public interface PayOrderPresenter {
    void pay(int uid, String token, int stroke_id, int payWay, int coupon_card_id);
}
