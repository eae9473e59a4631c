package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * The waiting screen, given the emergency number.
 */
public interface HelpCallView {
    void getHelpCall(String call_phone);
}
