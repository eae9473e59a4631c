package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Hears the buttons of the popup that cancels an order waiting for a driver.
 */
public interface PopWindowView {
    void setOnCancelOnclickLinsener();
    void toCancelResult();
}
