/*
 * Submits a ride request. callCar shows a progress dialog, builds a flat parameter map from the
 * stored uid and token plus the trip fields, logs it without the token and sends it through
 * DrivingModel. The reply goes to an Observer registered in BasePresenter's compositeSubscription,
 * so it is tracked with the presenter's other requests. Every callback closes the dialog. A status
 * of 200 hands the new order_id to the CallCarView, and any error shows the fixed message that an
 * unfinished order exists.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context
import android.text.TextUtils
import android.util.Log

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.CallCarBean
import cn.seldenor.yunda.driving.presenter.view.CallCarView
import cn.seldenor.yunda.driving.ui.fragment.DrivingFragment

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs

import rx.Observer

/**
 * context is used by SPUtils, the dialog and the transformer; view only ever receives the created
 * order id.
 */
class CallCarPresenterImpl(var context: Context, var view: CallCarView) : BasePresenter<DrivingFragment>() {
    var progressDialog: ProgressDialogs = ProgressDialogs(context)

    fun callCar(origin_address: String, origin_lon: String, origin_lat: String, destination_address: String, destination_lon: String, destination_lat: String, city_code: String, price: String, change_name: String, change_mobile: String, offer_distance: Int, offer_duration: Int) {
        progressDialog.showDialog()
        val map = HashMap<String, Any>()

        map.put("uid", SPUtils.get(context, "uid", 0))
        map.put("token", SPUtils.get(context, "token", ""))
        map.put("origin_address", origin_address)
        map.put("origin_lon", origin_lon)

        map.put("origin_lat", origin_lat)
        map.put("destination_address", destination_address)
        map.put("destination_lon", destination_lon)
        map.put("destination_lat", destination_lat)
        map.put("city_code", city_code)
        map.put("price", price)
        // is_change is 1 only when both name and mobile are non-empty, and only then are the two
        // fields sent. For example, a name with an empty mobile sends is_change 0 and neither
        // field.
        if (!TextUtils.isEmpty(change_name) && !TextUtils.isEmpty(change_mobile)) {
            map.put("change_name", change_name)
            map.put("change_mobile", change_mobile)
            map.put("is_change", 1)
        } else {
            map.put("is_change", 0)

        }

        map.put("offer_distance", offer_distance)
        map.put("offer_duration", offer_duration)

        map.put("platform", "android")
        // the token is left out of the log
        Log.e("data", JsonUtils.parseMapToJson(map.filterKeys { it != "token" }))
        compositeSubscription.add(DrivingModel.getInstace().callCar(map)
                .compose(SchedulerMapTransformer(context))
                .subscribe(object : Observer<CallCarBean> {
                    override fun onCompleted() {
                        progressDialog.closeDialog()
                    }

                    override fun onError(e: Throwable?) {
                        progressDialog.closeDialog()
                        Log.e("---", e?.message)
                        ToastSingleUtil.showShort(context, "当前有未结束订单")
                    }

                    override fun onNext(t: CallCarBean?) {
                        progressDialog.closeDialog()
                        // A reply with any other status only closes the dialog and tells neither
                        // the view nor the user.
                        if (t?.status == 200) {
                            view.callCar(t?.data?.order_id!!)
                        }
                    }


                }))
    }
}
