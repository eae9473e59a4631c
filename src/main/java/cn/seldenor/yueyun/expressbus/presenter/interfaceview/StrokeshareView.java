package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Given the link under which the trip is shared.
 */
public interface StrokeshareView {
    void getShrareUrl(String url);
}
