/*
 * Declares the callback that delivers a loaded MyOrderBean to a view.
 */
package cn.seldenor.qunar.client.presenter;

import vellanix.ezcx.net.apublic.model.entity.MyOrderBean;

public interface OrderView {
    void getOrderInfo(MyOrderBean orderBean);
}
