package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.CallCarBean;

/**
 * The booking screen, told that the order was placed.
 */
public interface CallCarView {
    void callCar(CallCarBean callCarBean);
}
