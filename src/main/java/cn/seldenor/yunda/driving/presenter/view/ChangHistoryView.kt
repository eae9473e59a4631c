/*
 * View callback that receives a HistoryBean through getHistory.
 */
package cn.seldenor.yunda.driving.presenter.view

import cn.seldenor.yunda.driving.mode.bean.HistoryBean

interface ChangHistoryView {
    fun getHistory(bean: HistoryBean)
}
