/*
 * View callback that receives a whole PayMentBean through getPayMentAmount.
 */
package cn.seldenor.yunda.driving.presenter.view

import cn.seldenor.yunda.driving.mode.bean.PayMentBean

interface PaymentamountView {
    fun getPayMentAmount(bean: PayMentBean)

}
