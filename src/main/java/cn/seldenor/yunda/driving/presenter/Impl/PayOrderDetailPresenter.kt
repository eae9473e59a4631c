/*
 * Loads the pre-payment order details for an order and coupon and drives the attached
 * PayOrderDetailActivity through its loading states. It takes no context or view. mView, inherited
 * from BasePresenter, serves both as the Context for SPUtils and the transformer and as the
 * receiver of every result. A view must therefore be attached before getOrderDetail is called.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.PayOrderDeatilBean
import cn.seldenor.yunda.driving.ui.activity.PayOrderDetailActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.widget.ProgressDialogs

import rx.Observer

/**
 * 说明：预支付订单详情控制器
 */
public class PayOrderDetailPresenter : BasePresenter<PayOrderDetailActivity>() {
    lateinit var progressDialogs: ProgressDialogs

    /** 预支付订单详情 **/
    fun getOrderDetail(order_id: Int, coupon_id: Int) {
        // showLoading comes first, and onSucceed or onError follows as the terminal event Rx
        // delivers.
        mView.showLoading()
        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        map.put("coupon_id", coupon_id)
        compositeSubscription.add(DrivingModel.getInstace().getPayOrderDetail(map)
                .compose(SchedulerMapTransformer(mView))
                .subscribe(object : Observer<PayOrderDeatilBean> {
                    override fun onNext(t: PayOrderDeatilBean?) {
                        // The bean is forwarded as nullable, without the !! used in the sibling
                        // presenters, so any null check falls to the activity.
                        mView.getOrderDetail(t)
                    }

                    override fun onCompleted() {
                        mView.onSucceed()
                    }

                    override fun onError(e: Throwable?) {
                        mView.onError()
                    }

                }))
    }
}
