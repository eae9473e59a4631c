/*
 * Turns the trip-screen actions of WaitTaxiActivity into TaxiModel requests and sends each result
 * back to that screen through mView callbacks. The actions are cancelling, driver info, fare
 * amount, two payment paths, the emergency number, a share link, and fetching, submitting and
 * tipping on a comment. Each method builds a fresh HashMap of request fields, mostly uid and token
 * read from SPUtils with defaults 0 and an empty string, plus the order fields. It then subscribes
 * an anonymous Observer. The calls that show loading first are paired with mView.onSucceed in
 * onCompleted and mView.onError in onError.
 */
package cn.seldenor.taxi.presenter

import android.annotation.SuppressLint
import android.text.TextUtils

import cn.seldenor.taxi.model.TaxiModel
import cn.seldenor.taxi.model.bean.DetailBean
import cn.seldenor.taxi.model.bean.DriverInfosBean
import cn.seldenor.taxi.model.bean.PayMentBean
import cn.seldenor.taxi.model.bean.ShareBean
import cn.seldenor.taxi.ui.activity.WaitTaxiActivity

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.AliPayBean
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean
import vellanix.ezcx.net.apublic.model.entity.WXPayBean
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.UmengUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtil

import rx.Observer

/**
 * The type argument makes mView a WaitTaxiActivity, so every method can call its screen methods
 * and also pass it wherever a context is needed, such as SPUtils, toasts, PayUtil and UmengUtil.
 */
class TripDetailPresenter : BasePresenter<WaitTaxiActivity>() {
    @SuppressLint("CheckResult")
    fun cancelOrder(order_id: Int) {
         val map = HashMap<String, Any>()
        map.put("uid",SPUtils.get(mView, "uid", 0))
        map.put("token",SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        mView.showLoading()
        // Unlike the other methods, this one composes SchedulerMapTransformer(mView) itself and
        // adds the subscription straight to compositeSubscription instead of going through
        // observerListener.
        compositeSubscription.add(
                TaxiModel.getInstance().cancelOrder_1(map).compose(SchedulerMapTransformer(mView)).subscribe(object : Observer<BaseBean> {
                    override fun onCompleted() {
                        mView.onSucceed()
                    }

                    override fun onNext(t: BaseBean?) {
                        // The non-null assertion throws if a null item is emitted. On status 200
                        // the WebSocketUtil connection is closed before the activity finishes. Any
                        // other status only shows a toast and leaves the screen open.
                        if (t!!.status == 200) {
                            ToastSingleUtil.showLong(mView, "取消订单成功")
                            WebSocketUtil.getInstance().onClose()
                            mView.finish()
                        } else {
                            ToastSingleUtil.showLong(mView, "取消订单失败")
                        }
                    }

                    override fun onError(e: Throwable?) {
                        mView.onError()
                    }
                })
        )
    }

    @SuppressLint("CheckResult")
    fun getdriverInfo(order_id: Int) {
         val map = HashMap<String, Any>()
        map.put("uid",SPUtils.get(mView, "uid", 0))
        map.put("token",SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        // No loading is shown here and there is no status check, so the data of any response that
        // arrives is handed to the view. onCompleted does nothing.
        observerListener(TaxiModel.getInstance().getdriverInfo(map), mView, object : Observer<DriverInfosBean> {
            override fun onNext(t: DriverInfosBean) {
                mView.getDrivingInfo(t!!.data)

            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                mView.onError()

            }
        })
    }

    /**
     * No loading indicator is shown, and an error only shows a toast. The view receives the
     * whole PayMentBean.
     */
    @SuppressLint("CheckResult")
    fun getPayMentAmount(order_id: Int, coupon_id: Int) {
         val map = HashMap<String, Any>()
        map.put("uid",SPUtils.get(mView, "uid", 0))
        map.put("token",SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        map.put("coupon_id", coupon_id)
        observerListener(TaxiModel.getInstance().getPayMentAmount(map), mView, object : Observer<PayMentBean> {
            override fun onError(e: Throwable?) {
                ToastSingleUtil.showShort(mView, "网络错误")
            }

            override fun onNext(t: PayMentBean?) {
                // There is no status check, so the view receives the bean whatever its status
                // field holds.
                mView.getPayMentAmount(t!!)
            }

            override fun onCompleted() {

            }
        })
    }

    @SuppressLint("CheckResult")
    fun pay(order_id: Int, pay_type: Int, couponsId: Int) {
        mView.showLoading()
         val map = HashMap<String, Any>()
        map.put("uid",SPUtils.get(mView, "uid", 0))
        map.put("token",SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        // The caller's pay_type is sent under the key pay_code, and couponsId under coupon_id.
        map.put("pay_code", pay_type)
        map.put("coupon_id", couponsId)
        observerListener(TaxiModel.getInstance().pay(map), mView, object : Observer<AliPayBean> {
            override fun onNext(t: AliPayBean?) {
                // The result is chosen by the string data.type. With "1" the charge value goes to
                // mView.getPayOrder. With "0" the view is told that payment succeeded. With any
                // other value neither is called, and only onSucceed runs on completion.
                if (t!!.data.type == "1") {
                    mView.getPayOrder(t.data.charge)
                } else if (t.data.type == "0") {
                    mView.paySuccess()
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }
        })
    }

    @SuppressLint("CheckResult")
    fun Wxpay(order_id: Int, pay_type: Int, couponsId: Int) {
         val map = HashMap<String, Any>()
        map.put("uid",SPUtils.get(mView, "uid", 0))
        map.put("token",SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        map.put("pay_code", pay_type)
        map.put("coupon_id", couponsId)
        mView.showLoading()
        // This mirrors pay but uses the Wxpay endpoint and parses the reply as WXPayBean.
        observerListener(TaxiModel.getInstance().Wxpay(map), mView, object : Observer<WXPayBean> {
            override fun onNext(t: WXPayBean?) {
                if (t!!.data.type == "1") {
                    // Here the charge is handed to PayUtil.WxPay together with mView, rather than
                    // back to a view method as pay does.
                    PayUtil.WxPay(t.data.charge, mView)
                } else if (t.data.type == "0") {
                    mView.paySuccess()
                }
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }
    @SuppressLint("CheckResult")
    fun getEmergencyCall() {
        // This request has no parameters and shows no loading. A reply whose status is not 200 is
        // ignored without a message, and only a transport error shows a toast.
        observerListener(TaxiModel.getInstance().getEmergencycall(), mView, object : Observer<EmergencycalleBean> {
            override fun onError(e: Throwable?) {
                ToastSingleUtil.showLong(mView, "获取紧急电话失败")
            }
            override fun onNext(t: EmergencycalleBean?) {
                if (t!!.status == 200){
                    mView.getHelpPhone(t.data.emergency_calling)
                }
            }

            override fun onCompleted() {
            }
        })
    }
    @SuppressLint("CheckResult")
    fun getsharelink(order_id: Int) {
        val map = HashMap<String, Any>()
        map.put("uid",SPUtils.get(mView, "uid", 0))
        map.put("token",SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        mView.showLoading()
        observerListener(TaxiModel.getInstance().sharelink(map), mView, object : Observer<ShareBean> {
            override fun onNext(t: ShareBean?) {
                if (t!!.status == 200){
                    // The same string is passed as both of the first two text arguments, and the
                    // link comes from data.url of a status-200 reply.
                    UmengUtil.sharePlane3(mView,"行程分享", "行程分享",t.data.url)
                }else{
                    ToastSingleUtil.showLong(mView, "获取行程信息失败")
                }
            }
            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }
        })
    }
    @SuppressLint("CheckResult")
    fun commentDetails(order_id: Int) {
        val map = HashMap<String, Any>()
        map.put("uid",SPUtils.get(mView, "uid", 0))
        map.put("token",SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        // is_driver is sent as 0 here and in subCommit, so both comment calls use the same value
        // for this field.
        map.put("is_driver", 0)
        mView.showLoading()
        observerListener(TaxiModel.getInstance().commentDetails(map), mView, object : Observer<DetailBean> {
            override fun onNext(t: DetailBean?) {
                if (t!!.status == 200){
                    // The whole DetailBean is passed on, not just its data.
                    mView.getCommentDetail(t)
                }else{
                    ToastSingleUtil.showLong(mView, "获取评价信息失败")
                }
            }
            override fun onCompleted() {
                mView.onSucceed()
            }
            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }
    @SuppressLint("CheckResult")
    fun subCommit(order_id: Int,
                  rank: Int,
                  content: String,
                  label: String) {
        val map = HashMap<String, Any>()
        map.put("uid",SPUtils.get(mView, "uid", 0))
        map.put("token",SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        map.put("rank", rank)
        // Empty text fields are left out of the map instead of being sent as empty strings. For
        // example, with content "" and label "a", the request carries uid, token, order_id, rank,
        // label and is_driver.
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content)
        }
        if (!TextUtils.isEmpty(label)) {
            map.put("label", label)
        }
        map.put("is_driver", 0)
        mView.showLoading()
        observerListener(TaxiModel.getInstance().subComment(map), mView, object : Observer<BaseBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }
            override fun onError(e: Throwable?) {
                mView.onError()
            }
            override fun onNext(t: BaseBean?) {
                if (t!!.status == 200){
                    ToastSingleUtil.showLong(mView, "评价成功")
                    // subSuccess follows the success toast. A non-200 status shows only the
                    // failure toast, and onSucceed still runs once the stream completes.
                    mView.subSuccess()
                }else{
                    ToastSingleUtil.showLong(mView, "提交评价失败")
                }
            }
        })
    }
    @SuppressLint("CheckResult")
    fun addThankFee(thank_fee: String, order_id: Int) {
        val map = HashMap<String, Any>()
        // thank_fee is sent as the caller's string without being parsed or checked, so any format
        // checking is left to the caller or the server.
        map.put("thank_fee", thank_fee)
        map.put("order_id", order_id)
        map.put("uid",SPUtils.get(mView, "uid", 0))
        map.put("token",SPUtils.get(mView, "token", ""))
        mView.showLoading()
        observerListener(TaxiModel.getInstance().addThankFee(map), mView, object : Observer<BaseBean> {
            override fun onNext(t: BaseBean?) {
                if (t!!.status == 200){
                    // On success the view is only notified, with no toast. On any other status
                    // only the failure toast is shown.
                    mView.addThanksSuccess()
                }else{
                    ToastSingleUtil.showLong(mView, "添加小费失败")
                }
            }
            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }
        })
    }
}
