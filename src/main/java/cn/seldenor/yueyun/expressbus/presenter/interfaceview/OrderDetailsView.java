package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;

/**
 * The fee details screen, given the order's fees.
 */
public interface OrderDetailsView {
    void getOrderDetails(Order_DetailsBean bean);
}
