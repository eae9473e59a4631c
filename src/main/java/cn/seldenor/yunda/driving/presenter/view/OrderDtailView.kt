/*
 * View callback for OrderBean.DataBean; OrderDetailActivity declares a matching method without
 * implementing this interface.
 */
package cn.seldenor.yunda.driving.presenter.view

import cn.seldenor.yunda.driving.mode.bean.OrderBean

interface OrderDtailView {
    fun getOrderDetail(orderBean: OrderBean.DataBean)
}
