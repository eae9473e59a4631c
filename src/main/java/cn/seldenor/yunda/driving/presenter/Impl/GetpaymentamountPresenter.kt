/*
 * Requests the pre-payment amount for an order and coupon and hands the PayMentBean to the
 * PaymentamountView given at construction. Only onNext and onError have visible effects, and the
 * subscription is added to compositeSubscription from BasePresenter.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.PayMentBean
import cn.seldenor.yunda.driving.presenter.view.PaymentamountView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

import rx.Observer

/**
 * 说明：预支付价格数据
 */
public class GetpaymentamountPresenter(var context: Context, var view :PaymentamountView) : BasePresenter<WaitDrivingActivity>() {

    /** 预支付价格数据 **/
    fun getPayMentAmount(order_id: Int, coupon_id: Int) {
        val map = HashMap<String, Any>()
        // A missing stored uid falls back to 0, so the key is still sent with the request.
        map.put("uid", SPUtils.get(context, "uid", 0))
        map.put("token", SPUtils.get(context, "token", ""))
        map.put("order_id", order_id)
        map.put("coupon_id", coupon_id)
        compositeSubscription.add(DrivingModel.getInstace().getPayMentAmount(map)
                .compose(SchedulerMapTransformer(context))
                .subscribe(object : Observer<PayMentBean> {
                    override fun onNext(t: PayMentBean?) {
                        // The !! turns a null item into a NullPointerException inside onNext, so
                        // the view only receives a non-null bean.
                        view.getPayMentAmount(t!!)
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable?) {
                        // A failure only shows a toast; the view gets no callback for it.
                        ToastSingleUtil.showShort(context, "网络错误")
                    }

                }))
    }
}
