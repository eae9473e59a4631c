/*
 * Callbacks through which a presenter delivers flight details, saved flight-number history and a
 * completed history clear to a screen.
 */
package vellanix.ezcx.net.specializecar.presenter.view

import vellanix.ezcx.net.specializecar.bean.FlightInfoBean
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean

interface FlightScheduleView {
    fun getFlightData(dataBean: FlightInfoBean.DataBean)
    //历史航班号
    fun historyFlight(data: HistoryFlightBean.DataBean?)

    fun cleanSuccess()
}
