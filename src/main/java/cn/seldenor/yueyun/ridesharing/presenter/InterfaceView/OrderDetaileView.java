/*
 * Callback through which the presenter delivers a loaded order's details.
 */
package cn.seldenor.yueyun.ridesharing.presenter.InterfaceView;

import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;

public interface OrderDetaileView {
    void getOrderDetail(OrderDetaileBean s);
}
