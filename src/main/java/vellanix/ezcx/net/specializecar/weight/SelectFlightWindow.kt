/*
 * Shows a bottom popup where the user types a flight number and picks a date to look up a flight
 * schedule, or browses and clears past lookups. A FlightSchedulePresenter does the work and
 * reports back through this window's FlightScheduleView methods. A schedule result goes to the
 * lambda passed to setFlightListener, so that lambda must be set before any result arrives.
 * Building the window sets up the layout and buttons and requests the history at once.
 */
package vellanix.ezcx.net.specializecar.weight

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView

import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.adapter.FlightHistoryAdapter
import vellanix.ezcx.net.specializecar.bean.FlightInfoBean
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean
import vellanix.ezcx.net.specializecar.presenter.FlightSchedulePresenter
import vellanix.ezcx.net.specializecar.presenter.view.FlightScheduleView

class SelectFlightWindow(context: Activity) : CustomPopupWindow(context), FlightScheduleView {
    /**
     * Invoked from getFlightData; calling it before setFlightListener has assigned it throws,
     * because the lateinit property is still unset.
     */
    lateinit var listener: (FlightInfoBean.DataBean) -> Unit
    lateinit var historyListener: (HistoryFlightBean.DataBean.RecordInfoBean) -> Unit
    var flightHistoryAdapter: FlightHistoryAdapter? = null
    var tv_clear: TextView? = null
    var pop_rv: RecyclerView? = null

    init {
        setPopLayoutId(R.layout.pop_specialize_select_flight)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        // The layout and animation ids are set before create, and initView comes after it because
        // initView reads child views from contentView.
        create()
        initView()
    }

    private fun initView() {
        val ed_flight = contentView.findViewById<EditText>(R.id.ed_flight)
        val tv_commit = contentView.findViewById<TextView>(R.id.tv_commit)
        tv_clear = contentView.findViewById<TextView>(R.id.tv_clear)
        pop_rv = contentView.findViewById<RecyclerView>(R.id.pop_rv)
        pop_rv!!.layoutManager = LinearLayoutManager(context)
        val mPresenter = FlightSchedulePresenter(this, context)
        tv_commit.setOnClickListener {
            val selectTimeWindow = SelectTimeWindow(context)
            selectTimeWindow.setOnTimeSelectedListener { date, v ->
                val flight = ed_flight.text.toString()
                // The picked date is divided by 1000 before formatting; for example, 1500000000000
                // becomes 1500000000.
                val flight_num = date / 1000
                val formatDateWithoutTime = DateTimeUtil.formatDateWithoutTime(flight_num)
                mPresenter.flightSchedule(flight,formatDateWithoutTime)
                selectTimeWindow.dismiss()
            }
            selectTimeWindow.show()
        }
        // History is requested once, when the window is built, and the result comes back through
        // historyFlight.
        mPresenter.getHistory()
        tv_clear!!.setOnClickListener {
            mPresenter.cleanHistory()
        }
    }

    fun setFlightListener(listener: (FlightInfoBean.DataBean) -> Unit) {
        this.listener = listener
    }
    fun setFlightHistroyListener(listener: (HistoryFlightBean.DataBean.RecordInfoBean) -> Unit) {
        this.historyListener = listener
    }

    override fun getFlightData(dataBean: FlightInfoBean.DataBean) {
        listener(dataBean)
    }
    override fun historyFlight(data: HistoryFlightBean.DataBean?) {
        // A null data argument throws here, because of the non-null assertion.
        val record_info = data!!.record_info
        tv_clear!!.setVisibility(View.VISIBLE)
        // A non-empty list gets a new adapter, and the clear button is enabled with the text
        // "clear history". An empty list hides the list and disables the button with the text "no
        // history".
        if (record_info.size>0){
            flightHistoryAdapter = FlightHistoryAdapter(context, record_info, R.layout.item_specializecar_history)
            pop_rv!!.setAdapter(flightHistoryAdapter)
            flightHistoryAdapter!!.setOnItemClickListener { view, holder, position ->
            }
            pop_rv!!.setVisibility(View.VISIBLE)
            tv_clear!!.setText("清空历史记录")
            tv_clear!!.isEnabled = true
        }else{
            pop_rv!!.setVisibility(View.GONE)
            tv_clear!!.setText("暂无历史记录")
            tv_clear!!.isEnabled = false
        }
    }

    /**
     * After the presenter clears the history, the window shows the same empty state that
     * historyFlight shows for an empty list.
     */
    override fun cleanSuccess() {
        pop_rv!!.setVisibility(View.GONE)
        tv_clear!!.setText("暂无历史记录")
        tv_clear!!.isEnabled = false
    }
}
