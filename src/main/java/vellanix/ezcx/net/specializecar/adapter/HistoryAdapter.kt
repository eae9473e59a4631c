/*
 * Binds each change-history record to a recycler row by showing its name in the tx_name text view.
 */
package vellanix.ezcx.net.specializecar.adapter

import android.content.Context
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.bean.HistoryBean

class HistoryAdapter (context: Context, datas: List<HistoryBean.DataBean.ChangeInfoBean>?, layoutId: Int) :
        BaseRecyclerAdapter<HistoryBean.DataBean.ChangeInfoBean> (context, datas, layoutId){
    override fun convert(holder: RecyclerViewHolder?, t: HistoryBean.DataBean.ChangeInfoBean?) {
        // A null holder throws at !!, but a null record just sets null text.
        holder!!.setText(R.id.tx_name,t?.name)
    }


}
