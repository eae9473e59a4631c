package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * The waiting screen: an Alipay order string to pay, or the order already settled.
 */
public interface PayOrderView {
    void getPayOrder(String orderinfo);
    void paySuccess();
}
