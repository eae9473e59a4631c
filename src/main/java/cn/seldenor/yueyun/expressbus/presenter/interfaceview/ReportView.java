package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Told that the report was sent.
 */
public interface ReportView {
    void subSuccess();
}
