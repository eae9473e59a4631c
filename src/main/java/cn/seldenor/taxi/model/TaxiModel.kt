/*
 * Wraps TaixService in a single shared instance so that callers pass plain maps instead of request
 * bodies. Each method turns its map into a RequestBody through RequestJsonUtil. It hands that body
 * to the matching endpoint on the service inherited from BaseModel and returns the endpoint's
 * Observable untouched. No result handling, threading or caching happens here, and getInstance()
 * creates the one instance lazily.
 */
package cn.seldenor.taxi.model

import android.support.v4.util.ArrayMap

import cn.seldenor.taxi.model.bean.CallTaxiBean
import cn.seldenor.taxi.model.bean.DetailBean
import cn.seldenor.taxi.model.bean.DriverInfosBean
import cn.seldenor.taxi.model.bean.HistoryBean
import cn.seldenor.taxi.model.bean.OrderDetailBean
import cn.seldenor.taxi.model.bean.PayMentBean
import cn.seldenor.taxi.model.bean.ShareBean

import vellanix.ezcx.net.apublic.base.BaseModel
import vellanix.ezcx.net.apublic.model.api.ApiModel
import vellanix.ezcx.net.apublic.model.entity.AliPayBean
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean
import vellanix.ezcx.net.apublic.model.entity.WXPayBean
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil

import rx.Observable

/**
 * The constructor is private, so instances come only from getInstance().
 */
class TaxiModel private constructor() : BaseModel<TaixService, TaxiModel>() {

    /**
     * Supplies BaseModel with the service interface class this model works with.
     */
    override fun getServiceClass(): Class<TaixService> {
        return TaixService::class.java
    }

    /**
     * 历史地址简称
     */
    fun getHistory(map: ArrayMap<String, Any>): Observable<HistoryBean> {
        // Unlike the other methods, this one takes an ArrayMap rather than a HashMap, but the
        // conversion call is the same.
        return service.getHistory(RequestJsonUtil.getRequestBody(map))
    }

    fun carTaxi(map: HashMap<String, Any>): Observable<CallTaxiBean> {
        return service.carTaxi(RequestJsonUtil.getRequestBody(map))
    }

    fun cancelOrder_1(map: HashMap<String, Any>): Observable<BaseBean> {
        return service.cancelOrder_1(RequestJsonUtil.getRequestBody(map))
    }

    fun cancelOrder_2(map: HashMap<String, Any>): Observable<BaseBean> {
        return service.cancelOrder_2(RequestJsonUtil.getRequestBody(map))
    }

    /*订单详情*/
    fun getOrderDetail(map: HashMap<String, Any>): Observable<OrderDetailBean> {
        return service.getOrderDetail(RequestJsonUtil.getRequestBody(map))
    }

    fun getdriverInfo(map: HashMap<String, Any>): Observable<DriverInfosBean> {
        return service.getdriverInfo(RequestJsonUtil.getRequestBody(map))
    }


    fun getPayMentAmount(map: HashMap<String, Any>): Observable<PayMentBean> {
        return service.getPayMentAmount(RequestJsonUtil.getRequestBody(map))
    }

    /**
     * This is the only call built without a map, because its endpoint is a GET with no parameters.
     */
    fun getEmergencycall(): Observable<EmergencycalleBean> {
        return service.getEmergencycalle()
    }


    fun pay(map: HashMap<String, Any>): Observable<AliPayBean> {
        return service.boardingAndPay(RequestJsonUtil.getRequestBody(map))
    }

    /**
     * Posts to the same payOrder path as pay() but decodes the reply as WXPayBean.
     */
    fun Wxpay(map: HashMap<String, Any>): Observable<WXPayBean> {
        return service.boardingAndPaywx(RequestJsonUtil.getRequestBody(map))
    }

    fun sharelink(map: HashMap<String, Any>): Observable<ShareBean> {
        return service.sharelink(RequestJsonUtil.getRequestBody(map))
    }

    fun commentDetails(map: HashMap<String, Any>): Observable<DetailBean> {
        return service.commentDetails(RequestJsonUtil.getRequestBody(map))
    }

    fun subComment(map: HashMap<String, Any>): Observable<BaseBean> {
        return service.subComment(RequestJsonUtil.getRequestBody(map))
    }

    fun addThankFee(map: HashMap<String, Any>): Observable<BaseBean> {
        return service.addThankFee(RequestJsonUtil.getRequestBody(map))
    }

    companion object {
        /**
         * The field is volatile so that a thread which sees a non-null value outside the lock also
         * sees the fully built instance.
         */
        @Volatile private var apiModel: TaxiModel? = null

        fun getInstance(): TaxiModel {
                // The first check skips locking once the instance exists.
                if (apiModel == null) {
                    synchronized(ApiModel::class.java) {
                        // The check is repeated inside the lock so that two threads which both saw
                        // null create only one instance.
                        if (apiModel == null) {
                            apiModel = TaxiModel()
                        }
                    }
                }
                // The value is non-null here because both branches leave apiModel set and nothing
                // in this class clears it.
                return apiModel!!
            }
    }

}
