package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * A screen told that the order was cancelled with a reason.
 */
public interface CancelOrder_1View {
    void cancel();
}
