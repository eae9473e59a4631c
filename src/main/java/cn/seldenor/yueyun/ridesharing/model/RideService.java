/*
 * Declares the ride-sharing HTTP endpoints as a Retrofit interface. Each method maps a relative
 * path to a request and returns an RxJava 1 Observable that emits the response parsed into the
 * declared bean. Every method except the emergency-calling GET is a POST whose whole payload is
 * one caller-built RequestBody, so the caller decides the field names and encoding, not this
 * interface. Some paths are bound to more than one method so that one server call can be parsed
 * into different result types, such as an Alipay or a WeChat Pay bean.
 */
package cn.seldenor.yueyun.ridesharing.model;

import cn.seldenor.yueyun.ridesharing.bean.AreaBean;
import cn.seldenor.yueyun.ridesharing.bean.BreachOfContractBean;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutedriverBean;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.CouponPriceBean;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.bean.GetStrokePriceBean;
import cn.seldenor.yueyun.ridesharing.bean.HomePage2Bean;
import cn.seldenor.yueyun.ridesharing.bean.HomePageBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.bean.MeethimBean;
import cn.seldenor.yueyun.ridesharing.bean.PassengerOrderDetailBean;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverBean;
import cn.seldenor.yueyun.ridesharing.bean.PeiceDetailedBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.bean.SlideshowBean;
import cn.seldenor.yueyun.ridesharing.bean.StrokesharelinkBean;

import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL of the Retrofit
 * instance that creates this interface. Adding a leading slash would discard any path segment of
 * that base URL.
 */
public interface RideService {

    /**
     * Passenger publishing uses this path and drivers use the next one, but both share
     * PublishStrokeBean. modifyStroke returns the same bean, so a change to that bean affects all
     * three calls.
     */
    @POST("stroke/publishstroke")
    Observable<PublishStrokeBean> publishStroke(@Body RequestBody mRequestBody);

    @POST("stroke/driverpublishstroke")
    Observable<PublishStrokeBean> publishStrokeDriver(@Body RequestBody mRequestBody);

    @POST("price/strokeestimatedprice")
    Observable<GetStrokePriceBean> getStrokePrice(@Body RequestBody mRequestBody);

    @POST("stroke/ownerstrokelist")
    Observable<PassingDriverBean> getPassingDriverList(@Body RequestBody mRequestBody);

    /**
     * Nearby passengers, passengers along a route and requestdesignatingdetail all parse into
     * FellowtravelerBean, so its fields must suit all three responses.
     */
    @POST("stroke/passengersnearby")
    Observable<FellowtravelerBean> getNearbyPassengerlist(@Body RequestBody mRequestBody);

    @POST("stroke/passengerstrokelist")
    Observable<FellowtravelerBean> getPassingPassengerlist(@Body RequestBody mRequestBody);

    @POST("order/orderinfo")
    Observable<PassengerOrderDetailBean> getOrderDetail(@Body RequestBody mRequestBody);

    @POST("stroke/mystrokelist")
    Observable<PublishStrokeListBean> getPublishStrokeList(@Body RequestBody mRequestBody);

    @POST("comments/commentdetails")
    Observable<EvaluatefinishBean> getEvaluate(@Body RequestBody mRequestBody);

    //车主确认接单
    @POST("order/orderreceiving")
    Observable<InviteBean> invite(@Body RequestBody mRequestBody);

    /**
     * A common-route counterpart of invite on its own path, parsed into the same InviteBean.
     */
    @POST("order/commonrouteorderreceiving")
    Observable<InviteBean> invite2(@Body RequestBody mRequestBody);

    /**
     * The passenger and driver share links use separate paths but the same StrokesharelinkBean.
     */
    @POST("order/strokesharelink")
    Observable<StrokesharelinkBean> Strokesharelink(@Body RequestBody mRequestBody);

    @POST("order/driverstrokesharelink")
    Observable<StrokesharelinkBean> Strokesharelink2(@Body RequestBody mRequestBody);

    /**
     * Arriving at the origin and meeting the passenger are separate server steps that return the
     * same MeethimBean.
     */
    @POST("order/arriveorigin")
    Observable<MeethimBean> arriveorigin(@Body RequestBody mRequestBody);

    @POST("order/meethim")
    Observable<MeethimBean> pickup(@Body RequestBody mRequestBody);

    @POST("stroke/modifythankfee")
    Observable<BaseBean> updateTip(@Body RequestBody mRequestBody);

    @POST("price/pricedetail")
    Observable<PeiceDetailedBean> pricedetailed(@Body RequestBody mRequestBody);

    @POST("order/strokedetails")
    Observable<DriverRouteDetailedBean> driverdetailed(@Body RequestBody mRequestBody);

    @POST("order/submitreasons")
    Observable<BaseBean> commitReason(@Body RequestBody mRequestBody);

    @POST("order/cancelorder")
    Observable<BaseBean> cancelorder(@Body RequestBody mRequestBody);

    /**
     * cancelStroke below binds the same path with the same result type, so the two are
     * interchangeable. If the path changes in one method, the other still calls the old path.
     */
    @POST("stroke/cancelstroke")
    Observable<BaseBean> cancelroute(@Body RequestBody mRequestBody);

    @POST("user/addcommonroute")
    Observable<BaseBean> addCommonroute(@Body RequestBody mRequestBody);

    @POST("user/commonroutelist")
    Observable<CommonrouteBean> getCommonroutelist(@Body RequestBody mRequestBody);

    @POST("stroke/commonroutedriverstrokelist")
    Observable<CommonroutedriverBean> getcommonroutedrivertrokelist(@Body RequestBody mRequestBody);

    @POST("stroke/commonroutepassengerstrokelist")
    Observable<CommonroutepstrokeBean> getcommonroutepassengerstrokelist(@Body RequestBody mRequestBody);

    @POST("order/commonroutepickme")
    Observable<BaseBean> getInvitee(@Body RequestBody mRequestBody);

    @POST("order/pickme")
    Observable<BaseBean> inviteDriver(@Body RequestBody mRequestBody);

    /**
     * boardingAndPaywx posts to this same path. Which bean the response is parsed into depends
     * only on the method called, so the caller must pick the method that matches the payment
     * channel it expects back.
     */
    @POST("order/confirmgeton")
    Observable<AliPayBean> boardingAndPay(@Body RequestBody mRequestBody);

    @POST("order/confirmgeton")
    Observable<WXPayBean> boardingAndPaywx(@Body RequestBody mRequestBody);

    @POST("stroke/modifyremark")
    Observable<BaseBean> modifyStrokeRemark(@Body RequestBody mRequestBody);

    @POST("stroke/modifystroke")
    Observable<PublishStrokeBean> modifyStroke(@Body RequestBody mRequestBody);

    @POST("comments/ordercomments")
    Observable<BaseBean> setEvaluate(@Body RequestBody mRequestBody);

    @POST("stroke/districtlist")
    Observable<AreaBean> getDistrictlist(@Body RequestBody mRequestBody);

    /**
     * Like confirmgeton, this path is bound twice. The method chosen decides whether the reply is
     * read as an Alipay or a WeChat Pay bean.
     */
    @POST("order/liquidateddamages")
    Observable<AliPayBean> payBreachOfContract(@Body RequestBody mRequestBody);

    @POST("order/liquidateddamages")
    Observable<WXPayBean> payBreachOfContractwx(@Body RequestBody mRequestBody);

    @POST("user/certificationstatus")
    Observable<CertificationstatusBean> getAuthStatus(@Body RequestBody mRequestBody);

    @POST("stroke/cancelstroke")
    Observable<BaseBean> cancelStroke(@Body RequestBody mRequestBody);

    /**
     * Only fetches the damages amount. Payment goes through the liquidateddamages methods above.
     */
    @POST("order/getamountliquidateddamages")
    Observable<BreachOfContractBean> getBreachOfContractMoney(@Body RequestBody mRequestBody);

    @POST("order/confirmarrive")
    Observable<BaseBean> arriveAndGetOff(@Body RequestBody mRequestBody);

    @POST("stroke/requestdesignatingdetail")
    Observable<FellowtravelerBean> requestdesignatingdetail(@Body RequestBody mRequestBody);

    @POST("user/deletecommonroute")
    Observable<BaseBean> deleteRoute(@Body RequestBody mRequestBody);

    @POST("config/systemconfiguration")
    Observable<SystemconfigurationBean> systemconfiguration(@Body RequestBody mRequestBody);

    @POST("user/followerlist")
    Observable<FollowerBean> getFollowerList(@Body RequestBody mRequestBody);

    @POST("user/concern")
    Observable<ConcernBean> getConcern(@Body RequestBody mRequestBody);

    /**
     * The one GET and the one method with no parameter, so this request carries no caller-supplied
     * body or user data.
     */
    @GET("user/emergencycalling")
    Observable<EmergencycalleBean> getEmergencycalle();


    @POST("message/deletemessage")
    Observable<BaseBean> deleteMessage(@Body RequestBody mRequestBody);


    @POST("ad/info")
    Observable<SlideshowBean> getslideshow(@Body RequestBody mRequestBody);

    /**
     * Returns the amount to pay as a CouponPriceBean, separate from the estimate in getStrokePrice
     * and the breakdown in pricedetailed.
     */
    @POST("order/getpaymentamount")
    Observable<CouponPriceBean> getCouponPrice(@Body RequestBody mRequestBody);

    /**
     * The user's own home page and another user's home page use different paths and different
     * beans.
     */
    @POST("user/shunfengchehomepage")
    Observable<HomePageBean> getHomePage(@Body RequestBody mRequestBody);

    @POST("user/othershomepage")
    Observable<HomePage2Bean> getHomePage2(@Body RequestBody mRequestBody);
}
