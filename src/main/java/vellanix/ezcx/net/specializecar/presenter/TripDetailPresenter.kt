/*
 * Sends the trip-detail screen's server requests and passes the results back to the
 * WaitSpecializeCarActivity view. The requests cover cancelling, the emergency number, driver
 * info, the fare, two payment flows, comment details, the share link, the tip and the rating. Each
 * method builds a HashMap of parameters that starts with uid and token read through SPUtils. It
 * passes SpecializeModel's observable and an anonymous Observer to BasePresenter's
 * observerListener. In onNext it acts only on status 200, or on the returned payment type. Methods
 * that call showLoading also call onSucceed in onCompleted and onError in onError, so the view
 * gets a closing callback either way.
 */
package vellanix.ezcx.net.specializecar.presenter

import android.text.TextUtils

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.entity.AliPayBean
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean
import vellanix.ezcx.net.apublic.model.entity.WXPayBean
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.UmengUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtil
import vellanix.ezcx.net.specializecar.api.SpecializeModel
import vellanix.ezcx.net.specializecar.bean.DetailBean
import vellanix.ezcx.net.specializecar.bean.DriverInfosBean
import vellanix.ezcx.net.specializecar.bean.PayMentBean
import vellanix.ezcx.net.specializecar.bean.ShareBean
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity

import rx.Observer

/**
 * mView comes from BasePresenter and serves two roles: it is the context for SPUtils and toasts,
 * and it is the target of every result callback.
 */
class TripDetailPresenter:BasePresenter<WaitSpecializeCarActivity>() {
    /**
     * Cancels the order with uid, token, order_id and the stored cityadcode as area_code.
     * onCompleted still calls onSucceed after a non-200 reply, because completion does not depend
     * on status.
     */
    fun cancelOrder(order_id:Int){
        val map = HashMap<String,Any>()
        map.put("uid", SPUtils.get(mView,"uid",0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id",order_id)
        map.put("area_code",SPUtils.get(mView,"cityadcode",""))
        mView.showLoading()
        observerListener(SpecializeModel.getInstance().cancelOrder(map),mView,object :Observer<BaseBean>{
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: BaseBean?) {
                // t!! throws if the stream delivers a null body, and that exception replaces the
                // status check.
                if (t!!.status ==200){
                    ToastSingleUtil.showShort(mView,"取消订单成功")
                    // The WebSocketUtil connection is closed before finish(), so the socket is
                    // shut down before the screen goes away.
                    WebSocketUtil.getInstance().onClose()
                    mView.finish()
                }else{
                    ToastSingleUtil.showShort(mView,"取消订单失败")
                }
            }
        })
    }
    /**
     * Takes no parameters and shows no loading. A non-200 reply is ignored silently, and a failure
     * shows a toast instead of calling mView.onError.
     */
    fun getEmergencyCall(){
        observerListener(SpecializeModel.getInstance().getEmergencycall(),mView,object:Observer<EmergencycalleBean>{
            override fun onNext(t: EmergencycalleBean?) {
                if(t!!.status==200){
                    // Only the emergency_calling field of data reaches the view.
                    mView.getHelpPhone(t.data.emergency_calling)
                }
            }

            override fun onError(e: Throwable?) {
                ToastSingleUtil.showLong(mView,"获取紧急电话失败")
            }

            override fun onCompleted() {
            }

        })
    }

    /**
     * No showLoading here, yet errors still go to mView.onError. Only a status 200 reply forwards
     * data to getDrivingInfo.
     */
    fun getdriverInfo(order_id:Int){
        val map=HashMap<String,Any>()
        map.put("uid", SPUtils.get(mView,"uid",0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id",order_id)
        observerListener(SpecializeModel.getInstance().getdriverInfo(map),mView,object:Observer<DriverInfosBean>{
            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: DriverInfosBean?) {
                if (t!!.status==200){
                    mView.getDrivingInfo(t.data)
                }
            }

            override fun onCompleted() {
            }

        })
    }

    /**
     * coupon_id is sent with the order, so the amount returned depends on the chosen coupon. The
     * whole PayMentBean goes to the view, not just one field.
     */
    fun getPayMentAmount(order_id:Int,coupon_id:Int){
        val map=HashMap<String,Any>()
        map.put("uid", SPUtils.get(mView,"uid",0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id",order_id)
        map.put("coupon_id",coupon_id)
        observerListener(SpecializeModel.getInstance().getPayMentAmount(map),mView,object :Observer<PayMentBean>{
            override fun onNext(t: PayMentBean?) {
                if (t!!.status==200){
                    mView.getPayMentAmount(t)
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
            }

        })
    }

    /**
     * Sends the selected pay_code and coupon. The reply's status is not checked; the reply is
     * routed only on data.type.
     */
    fun pay(order_id: Int, pay_type:Int, couponsId:Int){
        mView.showLoading()
        val map = HashMap<String,Any>()
        map.put("uid", SPUtils.get(mView,"uid",0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id",order_id)
        map.put("pay_code",pay_type)
        map.put("coupon_id",couponsId)
        map.put("area_code",SPUtils.get(mView,"cityadcode",""))
        observerListener(SpecializeModel.getInstance().pay(map),mView,object :Observer<AliPayBean>{
            override fun onNext(t: AliPayBean?) {
                // type is compared as a string. For example, "1" with a charge passes that charge
                // to getPayOrder, "0" calls paySuccess with no charge, and any other value such as
                // "2" matches neither branch and does nothing.
                if (t!!.data.type=="1"){
                    mView.getPayOrder(t.data.charge)
                }
                else if (t.data.type=="0"){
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

    /**
     * Same parameters as pay, but for type "1" the charge goes straight to PayUtil.WxPay with the
     * view as argument instead of through a view callback.
     */
    fun Wxpay(order_id: Int, pay_type:Int, couponsId:Int){
        val map = HashMap<String,Any>()
        map.put("uid", SPUtils.get(mView,"uid",0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id",order_id)
        map.put("pay_code",pay_type)
        map.put("coupon_id",couponsId)
        map.put("area_code",SPUtils.get(mView,"cityadcode",""))
        mView.showLoading()
        observerListener(SpecializeModel.getInstance().Wxpay(map),mView,object :Observer<WXPayBean>{
            override fun onNext(t: WXPayBean?) {
                if (t!!.data.type =="1")
                    PayUtil.WxPay(t!!.data.charge,mView)
                else if (t.data.type=="0"){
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

    /**
     * Loads the comment detail for the order with is_driver sent as 0, the same value subCommit
     * sends. A non-200 reply shows a toast, but onCompleted still calls onSucceed.
     */
    fun commentDetails(order_id: Int){
        val map = HashMap<String,Any>()
        map.put("uid", SPUtils.get(mView,"uid",0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id",order_id)
        map.put("is_driver",0)
        mView.showLoading()
        observerListener(SpecializeModel.getInstance().commentDetails(map),mView,object:Observer<DetailBean>{
            override fun onNext(t: DetailBean?) {
                if (t!!.status==200){
                    mView.getCommentDetail(t)
                }else{
                    ToastSingleUtil.showLong(mView,"获取评价信息失败")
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

    /**
     * Fetches a share URL for the order.
     */
    fun getsharelink(order_id: Int){
        val map = HashMap<String,Any>()
        map.put("uid", SPUtils.get(mView,"uid",0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id",order_id)
        mView.showLoading()
        observerListener(SpecializeModel.getInstance().sharelink(map),mView,object :Observer<ShareBean>{
            override fun onNext(t: ShareBean?) {
                if (t!!.status==200){
                    // The same text is used as both title and description, and only data.url comes
                    // from the reply.
                    UmengUtil.sharePlane3(mView,"行程分享","行程分享",t.data.url)
                }else{
                    ToastSingleUtil.showLong(mView,"获取行程信息失败")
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

    /**
     * thank_fee is sent exactly as given, with no numeric parsing or range check. Success is
     * reported through addThanksSuccess, and other statuses show a toast.
     */
    fun addThankFee(thank_fee:String,order_id: Int){
        val map=HashMap<String,Any>()
        map.put("thank_fee",thank_fee)
        map.put("order_id",order_id)
        map.put("uid", SPUtils.get(mView,"uid",0))
        map.put("token", SPUtils.get(mView,"token",""))
        mView.showLoading()

        observerListener(SpecializeModel.getInstance().addThankFee(map),mView,object :Observer<BaseBean>{
            override fun onNext(t: BaseBean?) {
                if (t!!.status==200){
                    mView.addThanksSuccess()
                }
                else {
                    ToastSingleUtil.showLong(mView,"添加小费失败")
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

    /**
     * Submits the passenger's rating and optional text, with is_driver 0 and area_code.
     */
    fun subCommit(order_id: Int,rank:Int,label:String ,content:String){
        val map=HashMap<String,Any>()
        map.put("uid",SPUtils.get(mView,"uid",0))
        map.put("token",SPUtils.get(mView,"token",""))
        map.put("order_id",order_id)
        map.put("rank",rank)
        // TextUtils.isEmpty is true for both null and "", so an empty content or label leaves its
        // key out of the request instead of sending an empty value.
        if(!TextUtils.isEmpty(content)) {
            map.put("content", content)
        }
        if(!TextUtils.isEmpty(label)) {
            map.put("label", label)
        }
        map.put("is_driver",0)
        map.put("area_code",SPUtils.get(mView,"cityadcode",""))
        mView.showLoading()
        observerListener(SpecializeModel.getInstance().subComment(map),mView,object : Observer<BaseBean>{
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: BaseBean?) {
                // Unlike the other observers, this one checks for null instead of using !!, so a
                // null reply shows no toast and calls neither subSuccess nor a failure message.
                if(t!=null) {
                    if (t.status == 200) {
                        ToastSingleUtil.showShort(mView, "评价成功")
                        mView.subSuccess()
                    }else{
                        ToastSingleUtil.showShort(mView,"提交评价失败")
                    }
                }
            }

        })
    }
}
