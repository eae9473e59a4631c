/*
 * Contract for presenters: a single argument-less getOrderDetail call.
 */
package cn.seldenor.yunda.driving.presenter

interface OrderDeatilPresenter {
    /**
     * 获取预估费用

     */
    fun getOrderDetail()
}
