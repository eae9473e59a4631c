package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * The waiting screen, told that the order waiting for a driver was cancelled.
 */
public interface CanceOrderView {
    void cancelSuccess();
}
