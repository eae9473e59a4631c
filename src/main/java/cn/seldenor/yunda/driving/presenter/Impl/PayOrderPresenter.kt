/*
 * Starts an order payment over two channels. Each channel posts the same uid, token, order_id,
 * pay_code and coupon_id parameters to its own DrivingModel endpoint. The data.type in the
 * response decides what follows: "1" means a charge still has to be run on the client, and "0"
 * goes straight to view.paySuccess. pay hands the charge to the PayView, while Wxpay starts it
 * itself through PayUtil.WxPay. Both methods share one progress dialog.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import android.content.Context

import cn.seldenor.yunda.driving.mode.api.DrivingModel
import cn.seldenor.yunda.driving.presenter.view.PayView
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.AliPayBean
import vellanix.ezcx.net.apublic.model.entity.WXPayBean
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.ProgressDialogs

import rx.Observer

/**
 * 说明：订单支付
 */
public class PayOrderPresenter(var context: Context, var view: PayView) : BasePresenter<WaitDrivingActivity>() {

    /**
     * Shared by pay and Wxpay, so the first terminal callback of either pending request closes the
     * dialog for both.
     */
    var progressDialog: ProgressDialogs = ProgressDialogs(context)
    /**
     * 支付宝支付
     * order_id  订单id
     * couponsId  优惠券id
     * pay_type  支付方式
     */
    public fun pay(order_id: Int, pay_type: Int, couponsId: Int) {
        progressDialog.showDialog()
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(context, "uid", 0)
        map["token"] = SPUtils.get(context, "token", "")
        map["order_id"] = order_id
        // The caller's pay_type is sent under the key pay_code without any check. The endpoint is
        // picked by which method is called, not by this value.
        map["pay_code"] = pay_type
        map["coupon_id"] = couponsId
        compositeSubscription.add(DrivingModel.getInstace().pay(map)
                .compose(SchedulerMapTransformer(context))
                .subscribe(object : Observer<AliPayBean> {
                    override fun onNext(t: AliPayBean?) {
                        // Closed at once so the dialog is gone before the view starts its payment
                        // step; onCompleted calls closeDialog again afterwards.
                        progressDialog.closeDialog()
                        // Worked case: type "1" passes data.charge to view.getPayOrder, and type
                        // "0" calls paySuccess. Any other value, including a null type, does
                        // nothing beyond closing the dialog.
                        if (t!!.data.type == "1") {
                            view.getPayOrder(t!!.data.charge)
                        } else if (t!!.data.type == "0") {
                            view.paySuccess()
                        }
                    }

                    override fun onError(e: Throwable?) {
                        progressDialog.closeDialog()
                        ToastSingleUtil.showShort(context, "网络错误")
                    }

                    override fun onCompleted() {
                        progressDialog.closeDialog()
                    }
                }))
    }

    /**
     * 微信支付
     * order_id  订单id
     * couponsId  优惠券id
     * pay_type  支付方式
     */
    public fun Wxpay(order_id: Int, pay_type: Int, couponsId: Int) {
        progressDialog.showDialog()
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(context, "uid", 0)
        map["token"] = SPUtils.get(context, "token", "")
        map["order_id"] = order_id
        map["pay_code"] = pay_type
        map["coupon_id"] = couponsId
        compositeSubscription.add(DrivingModel.getInstace().Wxpay(map)
                .compose(SchedulerMapTransformer(context))
                .subscribe(object : Observer<WXPayBean> {
                    override fun onError(e: Throwable?) {
                        progressDialog.closeDialog()
                        ToastSingleUtil.showShort(context, "网络错误")
                    }

                    override fun onCompleted() {
                        progressDialog.closeDialog()
                    }

                    override fun onNext(t: WXPayBean?) {
                        // Same branching as pay, but for type "1" the charge goes with the context
                        // to PayUtil.WxPay instead of to the view. The dialog is not closed here;
                        // it stays open until onCompleted or onError.
                        if (t!!.data.type == "1") {
                            PayUtil.WxPay(t!!.data.charge, context)
                        } else if (t!!.data.type == "0") {
                            view.paySuccess()
                        }
                    }
                }))
    }

}
