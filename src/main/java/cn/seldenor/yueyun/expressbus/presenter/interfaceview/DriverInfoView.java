package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;

/**
 * The waiting screen, given the driver of the order and the co-riders.
 */
public interface DriverInfoView {
    void getDriverInfo(DriverInfoBeans driverInfoBean);
}
