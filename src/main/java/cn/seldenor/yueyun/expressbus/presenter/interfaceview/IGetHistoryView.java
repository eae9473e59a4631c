package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.HisToryBean;

/**
 * The call-for-another screen, given the people called for before, or the failure.
 */
public interface IGetHistoryView {
    void onAccessTokenError(Throwable throwable);
    void onHistoryStart(HisToryBean bean);
}
