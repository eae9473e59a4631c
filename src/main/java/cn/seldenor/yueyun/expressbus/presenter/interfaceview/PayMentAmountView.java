package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.PayMentAmountBean;

/**
 * The waiting screen, given the amount due with the coupon.
 */
public interface PayMentAmountView {
    void getPayMentAmount(PayMentAmountBean payMentAmountBean);
}
