/*
 * View callback that receives an order id through callCar.
 */
package cn.seldenor.yunda.driving.presenter.view

interface CallCarView {
    fun callCar(order_id:Int)
}
