/*
 * Singleton facade over the DrivingService Retrofit interface for the designated-driver flow. Each
 * method turns a parameter map into a JSON request body with RequestJsonUtil and returns the
 * Observable for the matching endpoint from getService(). No request is sent here; it runs only
 * when the caller subscribes. getServiceClass tells the BaseModel which interface getService()
 * serves.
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

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BaseModel;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.RequestJsonUtil;

import rx.Observable;

public class DrivingModel extends BaseModel<DrivingService, DrivingModel> {
    private static DrivingModel model;

    /**
     * Creates the single shared instance on first use; the second null check inside the lock stops
     * two threads that both saw null from each building their own instance.
     */
    public static DrivingModel getInstace() {
        if (model == null) {
            synchronized (DrivingModel.class) {
                if (model == null) {
                    model = new DrivingModel();
                }
            }
        }
        return model;
    }
    public Observable<PriceBean> getPrice(Map<String, Object> map) {
        return getService().getPrice(RequestJsonUtil.getRequestBody(map));
    }
    public Observable<CallCarBean> callCar(Map<String, Object> map) {
        return getService().callCar(RequestJsonUtil.getRequestBody(map));
    }
    /**
     * A state of 0 selects the cancelOrderOne endpoint, and any other value, negatives included,
     * selects cancelOrder; the map is sent unchanged to either one.
     */
    public Observable<BaseBean> cancelOrder(Map<String, Object> map,int state) {
        if(state==0){
            return getService().cancelOrderOne(RequestJsonUtil.getRequestBody(map));
        }else{
            return getService().cancelOrder(RequestJsonUtil.getRequestBody(map));
        }

    }

    public Observable<OrderBean> getOrderDetail(Map<String, Object> map) {
        return getService().getOrderDetail(RequestJsonUtil.getRequestBody(map));
    }
    /**
     * Posts to priceDetailTwo and parses the reply into PayOrderDeatilBean, whereas getOrderDetail
     * posts to priceDetail and parses into OrderBean.
     */
    public Observable<PayOrderDeatilBean> getPayOrderDetail(Map<String, Object> map) {
        return getService().getPayOrderDetial(RequestJsonUtil.getRequestBody(map));
    }

    public Observable<BaseBean> subComment(Map<String, Object> map) {
        return getService().subComment(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * Names DrivingService as the interface behind getService(), matching the class's first type
     * parameter.
     */
    @Override
    protected Class getServiceClass() {
        return DrivingService.class;
    }
    public  Observable<HistoryBean> getHistory(Map<String, Object> map){
        return getService().getHistory(RequestJsonUtil.getRequestBody(map));
    }
    public Observable<DrivingInfoBean> getDrivingInfo(Map<String, Object> map){
       return  getService().getDrivingInfo(RequestJsonUtil.getRequestBody(map));
    }
    public Observable<PayMentBean> getPayMentAmount(Map<String, Object> map){
       return getService().getPayMentAmount(RequestJsonUtil.getRequestBody(map));
    }
    /**
     * pay and Wxpay post to the same payOrder endpoint and differ only in whether the reply is
     * parsed as AliPayBean or WXPayBean, so the caller must pick the one that matches the payment
     * it requested.
     */
    public Observable<AliPayBean> pay(Map<String,Object> map){
       return  getService().boardingAndPay(RequestJsonUtil.getRequestBody(map));
    }
    public Observable<WXPayBean> Wxpay(Map<String,Object> map){
        return  getService().boardingAndPaywx(RequestJsonUtil.getRequestBody(map));
    }

    /**
     * The only call here with no request body; it maps to a GET.
     */
    public Observable<EmergencycalleBean> getEmergencycall() {
        return getService().getEmergencycalle();
    }

    /**
     * Takes a HashMap, while every other method here accepts any Map.
     */
    public Observable<ShareBean> sharelink(HashMap<String, Object> map) {
        return getService().sharelink(RequestJsonUtil.getRequestBody(map));
    }
    public Observable<DetailBean> commentDetails(Map<String, Object> map) {
        return getService().commentDetails(RequestJsonUtil.getRequestBody(map));
    }
}
