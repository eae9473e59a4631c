/*
 * Wraps SpecializeService in one shared instance that callers use for the car-hire requests. Each
 * request method hands its map to RequestJsonUtil.getRequestBody and passes the resulting body to
 * the matching service call, returning that Observable unchanged. getEmergencycall is the only
 * method that takes no map. getServiceClass names SpecializeService to the BaseModel base class,
 * whose getService provides the object every request method calls.
 */
package vellanix.ezcx.net.specializecar.api

import android.support.v4.util.ArrayMap
import vellanix.ezcx.net.apublic.base.BaseModel
import vellanix.ezcx.net.apublic.model.api.ApiModel
import vellanix.ezcx.net.apublic.model.entity.AliPayBean
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.model.entity.CallCarBean
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean
import vellanix.ezcx.net.apublic.model.entity.WXPayBean
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil
import vellanix.ezcx.net.specializecar.bean.DetailBean
import vellanix.ezcx.net.specializecar.bean.DriverInfosBean
import vellanix.ezcx.net.specializecar.bean.FlightInfoBean
import vellanix.ezcx.net.specializecar.bean.GetPriceBean
import vellanix.ezcx.net.specializecar.bean.HistoryBean
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean
import vellanix.ezcx.net.specializecar.bean.OrderDetailBean
import vellanix.ezcx.net.specializecar.bean.PayMentBean
import vellanix.ezcx.net.specializecar.bean.ShareBean
import rx.Observable

/**
 * The constructor is private, so instances come only from getInstance().
 */
class SpecializeModel private constructor() : BaseModel<SpecializeService, SpecializeModel>() {

    /**
     * Names the interface type that getService must provide for the request methods below.
     */
    override fun getServiceClass(): Class<SpecializeService> {
        return SpecializeService::class.java
    }

    companion object {
        @Volatile
        private var apiModel: SpecializeModel? = null
        fun getInstance(): SpecializeModel {
                if (apiModel == null) {
                    // Locks on ApiModel's class object, so this shares a lock with any other code
                    // synchronizing on that class; the inner null check keeps two threads that
                    // both passed the outer check from building two instances.
                    synchronized(ApiModel::class.java) {
                        if (apiModel == null) {
                            apiModel = SpecializeModel()
                        }
                    }
                }
                // !! cannot fail here: the field was set above and this class never resets it to
                // null.
                return apiModel!!
            }
    }
    fun getSpecialzeCarPrice(map: HashMap<String, Any>): Observable<GetPriceBean> = getService().getSpecialzeCarPrice(RequestJsonUtil.getRequestBody(map))
    /**
     * The only method taking an ArrayMap instead of a HashMap; it goes through the same
     * getRequestBody conversion.
     */
    fun getHistory(map: ArrayMap<String, Any>): Observable<HistoryBean> = getService().getHistory(RequestJsonUtil.getRequestBody(map))
    fun callCar(map: HashMap<String, Any>): Observable<CallCarBean> = getService().callCar(RequestJsonUtil.getRequestBody(map))
    fun cancelOrder(map: HashMap<String, Any>): Observable<BaseBean> = getService().cancelOrder(RequestJsonUtil.getRequestBody(map))
    /**
     * cancelOrder and cancelOrder_2 reach different endpoints, cancelOrderOne and cancelOrderTwo,
     * so the caller picks the step.
     */
    fun cancelOrder_2(map: HashMap<String, Any>): Observable<BaseBean> = getService().cancelOrder_2(RequestJsonUtil.getRequestBody(map))
    fun getdriverInfo(map: HashMap<String, Any>):Observable<DriverInfosBean> = getService().getdriverInfo(RequestJsonUtil.getRequestBody(map))
    fun getPayMentAmount(map: HashMap<String, Any>): Observable<PayMentBean> =getService().getPayMentAmount(RequestJsonUtil.getRequestBody(map))
    /**
     * pay and Wxpay post to the same payOrder path and differ only in the bean the reply is parsed
     * into, AliPayBean or WXPayBean.
     */
    fun pay(map: HashMap<String, Any>): Observable<AliPayBean> = getService().boardingAndPay(RequestJsonUtil.getRequestBody(map))
    fun Wxpay(map: HashMap<String, Any>): Observable<WXPayBean> = getService().boardingAndPaywx(RequestJsonUtil.getRequestBody(map))
    /**
     * No body is built here because the service call is a GET with no parameters.
     */
    fun getEmergencycall(): Observable<EmergencycalleBean> = getService().getEmergencycalle()
    fun commentDetails(map: HashMap<String, Any>) :Observable<DetailBean> = getService().commentDetails(RequestJsonUtil.getRequestBody(map))
    fun sharelink (map: HashMap<String, Any>): Observable<ShareBean> = getService().sharelink(RequestJsonUtil.getRequestBody(map))
    fun addThankFee(map: HashMap<String, Any>):Observable<BaseBean> = getService().addThankFee(RequestJsonUtil.getRequestBody(map))
    fun getOrderDetail(map:HashMap<String,Any>):Observable<OrderDetailBean> = getService().getOrderDetail(RequestJsonUtil.getRequestBody(map))
    fun subComment(map: HashMap<String, Any>):Observable<BaseBean> = getService().subComment(RequestJsonUtil.getRequestBody(map))
    /**
     * java.util.HashMap is the class that kotlin.collections.HashMap aliases on the JVM, so these
     * take the same maps as the other methods.
     */
    fun flightSchedule( map: java.util.HashMap<String, Any>): Observable<FlightInfoBean> = getService().flightSchedule(RequestJsonUtil.getRequestBody(map))
    fun historyFlight( map: java.util.HashMap<String, Any>): Observable<HistoryFlightBean> = getService().historyFlight(RequestJsonUtil.getRequestBody(map))
    /**
     * Posts to emptyFlightScheduleRecord, the counterpart of the flightScheduleRecord path that
     * historyFlight reads.
     */
    fun cleanHistory(map: HashMap<String, Any>): Observable<BaseBean> = getService().cleanHistory(RequestJsonUtil.getRequestBody(map))

}
