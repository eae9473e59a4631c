package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.PirceBean;

/**
 * The booking screen, given the estimated price.
 */
public interface PriceView {
    void getPriceData(PirceBean pirceBean);
}
