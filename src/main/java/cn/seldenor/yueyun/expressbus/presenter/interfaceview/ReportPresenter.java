package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Reports a problem with an order.
 */
public interface ReportPresenter {
    void report(int user_id, int order_id, String label);
}
