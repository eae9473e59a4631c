/*
 * Binds each flight-history record to a recycler row by writing its arrPort into the tx_name text
 * view.
 */
package vellanix.ezcx.net.specializecar.adapter

import android.content.Context
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean

class FlightHistoryAdapter (context: Context, datas: List<HistoryFlightBean.DataBean.RecordInfoBean>?, layoutId: Int) :
        BaseRecyclerAdapter<HistoryFlightBean.DataBean.RecordInfoBean> (context, datas, layoutId){
    override fun convert(holder: RecyclerViewHolder?, t: HistoryFlightBean.DataBean.RecordInfoBean?) {
        // holder must be non-null or !! throws, while a null record only passes null text to
        // setText.
        holder!!.setText(R.id.tx_name,t?.arrPort)
    }


}
