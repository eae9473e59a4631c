/*
 * Fills each list row from a history change entry and shows only its name, with the layout and
 * items handled by the base adapter.
 */
package cn.seldenor.taxi.adapter

import android.content.Context

import cn.seldenor.taxi.R
import cn.seldenor.taxi.model.bean.HistoryBean

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

class HistoryAdapter(context: Context, datas: List<HistoryBean.DataBean.ChangeInfoBean>?, layoutId: Int) : BaseRecyclerAdapter<HistoryBean.DataBean.ChangeInfoBean>(context, datas, layoutId) {

    override fun convert(holder: RecyclerViewHolder?, t: HistoryBean.DataBean.ChangeInfoBean?) {
        // holder must be non-null here, and a null entry passes a null name to setText.
        holder!!.setText(R.id.tx_name, t?.name)
    }
}
