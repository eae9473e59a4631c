package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Hears the way of payment picked in the pay popup.
 */
public interface ToPayView {
    void aliPay();
    void Wxpay();
}
