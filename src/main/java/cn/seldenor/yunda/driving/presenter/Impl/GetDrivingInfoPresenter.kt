/*
 * Loads the driver details for an order. getDriverInfo takes uid and token from its caller instead
 * of reading them from SPUtils. It sends them with order_id through DrivingModel and passes the
 * reply's data to the DrivingInfoView.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context
import android.util.Log

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.DrivingInfoBean
import cn.seldenor.yunda.driving.presenter.view.DrivingInfoView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer

import rx.Observer

class GetDrivingInfoPresenter(var context: Context, var view: DrivingInfoView) : BasePresenter<WaitDrivingActivity>() {

    fun getDriverInfo(uid: Int,token:String,order_id: Int) {
        val map= HashMap<String,Any>()
        map.put("uid",uid)
        map.put("token",token)
        map.put("order_id",order_id)//乘客订单id
        // the token is left out of the log
        Log.e("---",map.filterKeys { it != "token" }.toString())
        compositeSubscription.add(DrivingModel.getInstace().getDrivingInfo(map)
                .compose(SchedulerMapTransformer(context))
                .subscribe(object : Observer<DrivingInfoBean> {
                    // Errors and completion are ignored, so a failed request leaves the view
                    // unchanged and shows nothing to the user.
                    override fun onError(e: Throwable?) {

                    }

                    override fun onNext(t: DrivingInfoBean?) {
                        // data is passed on without a status check.
                        view.getDrivingInfo(t!!.data)
                    }

                    override fun onCompleted() {

                    }

                }))
    }


}
