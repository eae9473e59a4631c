/*
 * Retrofit declaration of the designated-driver endpoints used by DrivingModel. Each path is
 * relative to the base URL of the Retrofit instance that creates the service. Every call except
 * getEmergencycalle posts a JSON RequestBody, and each returns an rx Observable of the bean the
 * response JSON is mapped into. Several pairs share a purpose but differ in path or result type:
 * cancelOrder and cancelOrderOne, priceDetail and priceDetailTwo, and the two payOrder methods.
 */
package cn.seldenor.yunda.driving.mode.api;

import cn.seldenor.yunda.driving.mode.bean.CallCarBean;
import cn.seldenor.yunda.driving.mode.bean.DetailBean;
import cn.seldenor.yunda.driving.mode.bean.DrivingInfoBean;
import cn.seldenor.yunda.driving.mode.bean.HistoryBean;
import cn.seldenor.yunda.driving.mode.bean.OrderBean;
import cn.seldenor.yunda.driving.mode.bean.PayMentBean;
import cn.seldenor.yunda.driving.mode.bean.PayOrderDeatilBean;
import cn.seldenor.yunda.driving.mode.bean.PriceBean;
import cn.seldenor.yunda.driving.mode.bean.ShareBean;

import okhttp3.RequestBody;

import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 接口
 */

public interface DrivingService {
    /**
     * 获取预估价格
     *
     * @return
     */
    @POST("price/calculateEstimatedPrice")
    Observable<PriceBean> getPrice(@Body RequestBody body);

    /**
     * 用车
     *
     * @param body
     * @return
     */
    @POST("designatedDriver/publish")
    Observable<CallCarBean> callCar(@Body RequestBody body);

    /**
     * 取消订单
     *
     * @return
     */
    @POST("designatedDriver/cancelOrder")
    Observable<BaseBean> cancelOrder(@Body RequestBody body);

    /**
     * 取消订单
     *
     * @param body
     * @return
     */
    @POST("designatedDriver/cancelOrderOne")
    Observable<BaseBean> cancelOrderOne(@Body RequestBody body);

    /**
     * 获取价格明细
     *
     * @param body
     * @return
     */
    @POST("designatedDriver/priceDetail")
    Observable<OrderBean> getOrderDetail(@Body RequestBody body);

    /**
     * 获取明细
     *
     * @param body
     * @return
     */
    @POST("designatedDriver/priceDetailTwo")
    Observable<PayOrderDeatilBean> getPayOrderDetial(@Body RequestBody body);

    /**
     * 去评价
     *
     * @param body
     * @return
     */
    @POST("comments/ordercomments")
    Observable<BaseBean> subComment(@Body RequestBody body);

    /**
     * 历史订单
     *
     * @param body
     * @return
     */
    @POST("designatedDriver/changeHistory")
    Observable<HistoryBean> getHistory(@Body RequestBody body);


    /**
     * 获取我的司机信息
     *
     * @param body
     * @return
     */
    @POST("designatedDriver/driverInfo")
    Observable<DrivingInfoBean> getDrivingInfo(@Body RequestBody body);


    /**
     * 获取上下车默认金额
     *
     * @param body
     * @return
     */
    @POST("designatedDriver/getPaymentAmount")
    Observable<PayMentBean> getPayMentAmount(@Body RequestBody body);

    /**
     * 上车付款
     *
     * @param body
     * @return
     */
    @POST("designatedDriver/payOrder")
    Observable<AliPayBean> boardingAndPay(@Body RequestBody body);
    /**
     * Same payOrder path as boardingAndPay; only the response type differs, WXPayBean here instead
     * of AliPayBean, so the method the caller chooses decides how the reply is parsed.
     */
    @POST("designatedDriver/payOrder")
    Observable<WXPayBean> boardingAndPaywx(@Body RequestBody body);
    /**
     * Takes no arguments, so the request carries neither a body nor query parameters.
     */
    @GET("user/emergencycalling")
    Observable<EmergencycalleBean>  getEmergencycalle();

    /**
     * share
     * @param body
     * @return
     */
    @POST("order/strokesharelink")
    Observable<ShareBean> sharelink(@Body RequestBody body);

    /**
     * Reached through DrivingModel.commentDetails; the reply is mapped into DetailBean.
     */
    @POST("designatedDriver/commentDetails")
    Observable<DetailBean> commentDetails(@Body RequestBody body);
}
