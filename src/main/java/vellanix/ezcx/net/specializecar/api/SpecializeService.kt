/*
 * Declares the Retrofit endpoints for the car-hire feature. Each function maps a relative path to
 * a call returning an rx Observable of the parsed response bean. Every call but one is a POST
 * whose whole payload is a prebuilt RequestBody, so the fields sent depend on whoever builds that
 * body, here SpecializeModel via RequestJsonUtil. Paths are relative and resolve against the base
 * URL of the Retrofit instance that creates this interface.
 */
package vellanix.ezcx.net.specializecar.api

import okhttp3.RequestBody
import vellanix.ezcx.net.apublic.model.entity.AliPayBean
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.model.entity.CallCarBean
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean
import vellanix.ezcx.net.apublic.model.entity.WXPayBean
import vellanix.ezcx.net.specializecar.bean.DetailBean
import vellanix.ezcx.net.specializecar.bean.DriverInfosBean
import vellanix.ezcx.net.specializecar.bean.FlightInfoBean
import vellanix.ezcx.net.specializecar.bean.GetPriceBean
import vellanix.ezcx.net.specializecar.bean.HistoryBean
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean
import vellanix.ezcx.net.specializecar.bean.OrderDetailBean
import vellanix.ezcx.net.specializecar.bean.PayMentBean
import vellanix.ezcx.net.specializecar.bean.ShareBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import rx.Observable

interface SpecializeService {

    //专车询价
    @POST("price/calculateTailoredTaxiPrice")
    fun getSpecialzeCarPrice(@Body requestBody: RequestBody): Observable<GetPriceBean>

    /**
     * HistoryBean nests the ChangeInfoBean records that HistoryAdapter displays by name.
     */
    @POST("tailoredTaxi/changeHistory")
    fun getHistory(@Body requestBody: RequestBody): Observable<HistoryBean>

    //呼叫专车
    @POST("tailoredTaxi/publishTailoredTaxi")
    fun callCar(@Body requestBody: RequestBody): Observable<CallCarBean>

    /**
     * Cancelling has two endpoints, One and Two, and this interface leaves the choice between them
     * to the caller.
     */
    @POST("tailoredTaxi/cancelOrderOne")
    fun cancelOrder(@Body requestBody: RequestBody): Observable<BaseBean>

    @POST("tailoredTaxi/cancelOrderTwo")
    fun cancelOrder_2(@Body requestBody: RequestBody): Observable<BaseBean>


    @POST("tailoredTaxi/driverInfo")
    fun getdriverInfo(@Body requestBody: RequestBody): Observable <DriverInfosBean>

    @POST("tailoredTaxi/getPaymentAmount")
    fun getPayMentAmount(@Body requestBody: RequestBody): Observable<PayMentBean>

    /**
     * Both payment functions share the payOrder path; Retrofit allows this because they are
     * separate methods, and each parses the reply into a different bean.
     */
    @POST("tailoredTaxi/payOrder")
    fun boardingAndPay(@Body requestBody: RequestBody): Observable<AliPayBean>
    @POST("tailoredTaxi/payOrder")
    fun boardingAndPaywx(@Body requestBody: RequestBody): Observable<WXPayBean>

    //紧急人联系电话请求
    @GET("user/emergencycalling")
    fun getEmergencycalle(): Observable<EmergencycalleBean>

    /**
     * Reply is parsed as DetailBean, while ordercomments below only returns the generic BaseBean
     * status.
     */
    @POST("comments/commentDetailsTwo")
    fun commentDetails (@Body requestBody: RequestBody) : Observable<DetailBean>

    /**
     * Lives under order/ rather than tailoredTaxi/, unlike most calls here.
     */
    @POST("order/strokesharelink")
    fun sharelink (@Body requestBody: RequestBody) : Observable<ShareBean>

    @POST("tailoredTaxi/addThankFee")
    fun addThankFee (@Body requestBody: RequestBody) : Observable<BaseBean>

    /**
     * Mapped in SpecializeModel as getOrderDetail, although the path names a price detail.
     */
    @POST("tailoredTaxi/priceDetailTwo")
    fun getOrderDetail(@Body requestBody: RequestBody) :Observable<OrderDetailBean>

    @POST("comments/ordercomments")
    fun subComment (@Body requestBody: RequestBody) : Observable<BaseBean>

    @POST("tailoredTaxi/flightSchedule")
    fun flightSchedule (@Body requestBody: RequestBody) : Observable<FlightInfoBean>

    @POST("tailoredTaxi/flightScheduleRecord")
    fun historyFlight(@Body body: RequestBody): Observable<HistoryFlightBean>

    @POST("tailoredTaxi/emptyFlightScheduleRecord")
    fun cleanHistory(@Body body: RequestBody): Observable<BaseBean>

}
