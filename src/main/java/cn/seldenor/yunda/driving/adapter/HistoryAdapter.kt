/*
 * Shows each change-info entry of a history response as a recycler row. Row creation and the
 * layout are handled by BaseRecyclerAdapter, and this class fills in the text.
 */
package cn.seldenor.yunda.driving.adapter

import android.content.Context

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.mode.bean.HistoryBean

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

class HistoryAdapter(context: Context,datas: List<HistoryBean.DataBean.ChangeInfoBean>?, layoutId: Int) : BaseRecyclerAdapter<HistoryBean.DataBean.ChangeInfoBean>(context,datas,layoutId) {
    /**
     * Binds one row; only the entry's name is shown, in tx_name.
     */
    override fun convert(holder: RecyclerViewHolder?, t: HistoryBean.DataBean.ChangeInfoBean?) {
        holder!!.setText(R.id.tx_name, t?.name)
    }
}
