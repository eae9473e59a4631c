/*
 * Declares the Retrofit endpoints of the taxi flow: address history, ordering, cancellation,
 * driver info, payment, sharing, comments and thank-you fees. Each POST takes a prepared
 * RequestBody that is sent unchanged as the body. Each call returns an rx Observable typed to its
 * response bean, so the request runs once the caller subscribes. Paths are relative, so the base
 * URL comes from whichever Retrofit instance builds this interface.
 */
package cn.seldenor.taxi.model

import cn.seldenor.taxi.model.bean.CallTaxiBean
import cn.seldenor.taxi.model.bean.DetailBean
import cn.seldenor.taxi.model.bean.DriverInfosBean
import cn.seldenor.taxi.model.bean.HistoryBean
import cn.seldenor.taxi.model.bean.OrderDetailBean
import cn.seldenor.taxi.model.bean.PayMentBean
import cn.seldenor.taxi.model.bean.ShareBean

import okhttp3.RequestBody

import vellanix.ezcx.net.apublic.model.entity.AliPayBean
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean
import vellanix.ezcx.net.apublic.model.entity.WXPayBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

import rx.Observable

interface TaixService {

    /**
     * 历史地址
     */
    @POST("taxi/changeHistory")
    fun getHistory(@Body param: RequestBody): Observable<HistoryBean>

    /*叫车*/
    @POST("taxi/publishTaxi")
    fun carTaxi(@Body param: RequestBody): Observable<CallTaxiBean>

    /*取消订单*/
    @POST("taxi/cancelOrderOne")
    fun cancelOrder_1(@Body param: RequestBody): Observable<BaseBean>

    /**
     * This cancel endpoint is separate from cancelOrderOne and also answers with only the generic
     * BaseBean.
     */
    @POST("taxi/cancelOrderTwo")
    fun cancelOrder_2(@Body param: RequestBody): Observable<BaseBean>

    /*订单详情*/
    @POST("taxi/priceDetailTwo")
    fun getOrderDetail(@Body param: RequestBody): Observable<OrderDetailBean>


    /**
     * 司机信息
     */
    @POST("taxi/driverInfo")
    fun getdriverInfo(@Body param: RequestBody): Observable<DriverInfosBean>

    /*待支付金额*/
    @POST("taxi/getPaymentAmount")
    fun getPayMentAmount(@Body param: RequestBody): Observable<PayMentBean>

    //一键报警
    @GET("user/emergencycalling")
    fun getEmergencycalle(): Observable<EmergencycalleBean>

//    办理支付
    @POST("taxi/payOrder")
    fun boardingAndPay(@Body param: RequestBody): Observable<AliPayBean>

    /**
     * Uses the same path as boardingAndPay and differs only in response type, so the caller picks
     * the method that matches the payment reply it expects.
     */
    @POST("taxi/payOrder")
    fun boardingAndPaywx(@Body param: RequestBody): Observable<WXPayBean>

    @POST("order/strokesharelink")
    fun sharelink(@Body params: RequestBody): Observable<ShareBean>

    @POST("comments/commentDetailsTwo")
    fun commentDetails(@Body params: RequestBody): Observable<DetailBean>

    @POST("comments/ordercomments")
    fun subComment(@Body params: RequestBody): Observable<BaseBean>

    @POST("taxi/addThankFee")
    fun addThankFee(@Body params: RequestBody): Observable<BaseBean>
}
