/*
 * Pay-flow callbacks: a no-argument paySuccess and a string result from getPayOrder.
 */
package cn.seldenor.yunda.driving.presenter.view

/**
 * 支付
 */
interface PayView {
    fun paySuccess()

    fun getPayOrder(change: String)
}
