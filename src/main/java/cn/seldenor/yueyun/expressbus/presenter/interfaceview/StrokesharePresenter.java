package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

/**
 * Asks for the link under which a trip is shared.
 */
public interface StrokesharePresenter {
    void getShareInfo(int uid, String token, int order_id);
}
