package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Hears the buttons of the popup that cancels an order a driver has taken.
 */
public interface PopWindow_1View {
    void setOnCancelOnclickLinsener_1();
    void cancelResult_1();
}
