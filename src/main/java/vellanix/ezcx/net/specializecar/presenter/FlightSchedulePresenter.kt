/*
 * Backs the flight selection window with three operations: flightSchedule looks up a flight by
 * number and date, getHistory shows past flight searches, and cleanHistory clears them on the
 * server and reloads. Results go to the FlightScheduleView passed in the constructor. The Activity
 * is used only to build ProgressDialogs, while stored values, toasts and observerListener use
 * BaseApplication.context. The history is cached in SPUtils under "flighthistory" as JSON of
 * HistoryFlightBean.DataBean. getHistory writes that cache after each successful fetch, and
 * cleanHistory resets it.
 */
package vellanix.ezcx.net.specializecar.presenter

import android.app.Activity
import android.text.TextUtils
import com.google.gson.Gson
import vellanix.ezcx.net.apublic.base.BaseApplication
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs
import vellanix.ezcx.net.specializecar.api.SpecializeModel
import vellanix.ezcx.net.specializecar.bean.FlightInfoBean
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean
import vellanix.ezcx.net.specializecar.presenter.view.FlightScheduleView
import vellanix.ezcx.net.specializecar.weight.SelectFlightWindow
import rx.Observer

/**
 * view and context are constructor properties; the inherited mView, typed SelectFlightWindow, is
 * not used by these methods.
 */
class FlightSchedulePresenter(var view: FlightScheduleView, var context: Activity) : BasePresenter<SelectFlightWindow>() {

    fun flightSchedule(flightNo: String, date: String) {
        // Each call creates its own dialog, which is closed in both onError and onCompleted.
        val progress = ProgressDialogs(context)
        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(BaseApplication.context, "uid", 0))
        map.put("token", SPUtils.get(BaseApplication.context, "token", ""))
        map.put("flightNo", flightNo)
        map.put("date", date)
        progress.showDialog()

        observerListener(SpecializeModel.getInstance().flightSchedule(map), BaseApplication.context, object : Observer<FlightInfoBean> {
            override fun onNext(t: FlightInfoBean?) {
                // Only status 200 passes data to the view; other statuses go to showErrorDialog.
                if (t!!.status == 200) {
                    view.getFlightData(t!!.data)
                } else {
                    showErrorDialog();
                }
            }

            override fun onError(e: Throwable?) {
                progress.closeDialog()
                ToastSingleUtil.showShort(BaseApplication.context, "网络错误")
            }

            override fun onCompleted() {
                progress.closeDialog()
            }

        })
    }

    private fun showErrorDialog() {

    }

    /**
     * Works cache-first. Any cached JSON is shown at once, then the server result replaces the
     * cache. For example, on a first call with no cache the view gets the server data; on later
     * calls it gets the cached data, and the fresh result is only stored for next time.
     */
    fun getHistory() {
        //读取缓存
        val history = SPUtils.get(BaseApplication.context, "flighthistory", "") as String
        if (!TextUtils.isEmpty(history)) {
            val dataBean = JsonUtils.parseJsonToBean(history, HistoryFlightBean.DataBean::class.java)
            view.historyFlight(dataBean)
        }

        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(BaseApplication.context, "uid", 0))
        map.put("token", SPUtils.get(BaseApplication.context, "token", ""))

        observerListener(SpecializeModel.getInstance().historyFlight(map), BaseApplication.context, object : Observer<HistoryFlightBean> {
            override fun onNext(t: HistoryFlightBean?) {
                if (t!!.status == 200) {
                    SPUtils.put(BaseApplication.context, "flighthistory", Gson().toJson(t!!.data))
                    // history was read before the request, so this checks whether a cache existed
                    // when getHistory started. That check keeps the view from being given the list
                    // twice.
                    if (TextUtils.isEmpty(history)) {
                        view.historyFlight(t!!.data)
                    }
                } else {
                    showErrorDialog();
                }
            }

            override fun onError(e: Throwable?) {
                ToastSingleUtil.showShort(BaseApplication.context, "网络错误")
            }

            // getHistory shows no progress dialog, so completion has nothing to close.
            override fun onCompleted() {
            }

        })
    }

    fun cleanHistory() {
        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(BaseApplication.context, "uid", 0))
        map.put("token", SPUtils.get(BaseApplication.context, "token", ""))
        val progress = ProgressDialogs(context)
        progress.showDialog()

        observerListener(SpecializeModel.getInstance().cleanHistory(map), BaseApplication.context, object : Observer<BaseBean> {
            override fun onNext(t: BaseBean?) {
                if (t!!.status == 200) {
                    // Clearing the cache first makes the following getHistory find no cached JSON,
                    // so it displays the server's list once it arrives. A non-200 status leaves
                    // the cache untouched.
                    SPUtils.put(BaseApplication.context, "flighthistory", "")
                    getHistory()
                }
            }

            override fun onError(e: Throwable?) {
                progress.closeDialog()
                ToastSingleUtil.showShort(BaseApplication.context, "网络错误")
            }

            override fun onCompleted() {
                progress.closeDialog()
            }

        })
    }
}
