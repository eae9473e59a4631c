/*
 * Places a ride order for a CallCarView. callCar shows a progress dialog and fills a parameter map
 * from its arguments and from values stored through SPUtils (login identity plus the saved address
 * and coordinates). It logs a copy of that map without the token, then subscribes to ApiModel's
 * callCar through SchedulerMapTransformer and adds the subscription to the inherited
 * compositeSubscription. A 200 reply is passed to the view, and an error shows a toast.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.yueyun.expressbus.presenter.CallCarPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CallCarView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class CallCarPresenterImpl extends BasePresenter implements CallCarPresenter {
    CallCarView callCarView;
    Context context;
    /**
     * Shared by every callCar call; the showDialog at the start is matched by closeDialog in
     * onNext, onError or onCompleted.
     */
    private final ProgressDialogs progressDialogs;

    public CallCarPresenterImpl(CallCarView callCarView, Context context){
        this.callCarView=callCarView;
        this.context=context;
        progressDialogs = new ProgressDialogs(context);

    }

    @Override
    public void callCar(int uid, String token, int is_appointment, int is_pooling,
                        String origin_lon, String origin_lat, String origin_address, String city_code,
                        String destination_lon,String destination_lat,String destination_address,
                        String start_time,int seat_num,double price,int coupon_id,
                        String platform,int car_type,String change_name,String change_mobile,int is_change,int is_inform) {
        progressDialogs.showDialog();

        // A TreeMap keeps the keys in sorted order, and the logged copy below keeps that order
        // too.
        Map<String, Object> map = new TreeMap<>();
        // uid and token come from the stored login, not from the arguments
        map.put("uid", SPUtils.get(context,"uid",Integer.valueOf(0)));
        // If nothing is stored, the defaults are sent: uid 0 and an empty token.
        map.put("token", SPUtils.get(context,"token",""));
        map.put("is_appointment", is_appointment);
        map.put("is_pooling", is_pooling);
        map.put("origin_lon", origin_lon);
        map.put("origin_lat", origin_lat);
        map.put("origin_address", origin_address);
        map.put("city_code",city_code);
        map.put("destination_lon", destination_lon);
        map.put("destination_lat",destination_lat);
        map.put("destination_address", destination_address);
        map.put("start_time",start_time);
        map.put("seat_num",seat_num);
        map.put("price",price);
        map.put("coupon_id",coupon_id);//优惠券id
        map.put("platform",platform);
        map.put("car_type",car_type);
        map.put("is_inform",is_inform);
        // is_change is derived here from change_name rather than taken from the argument: a
        // non-empty name sends change_name together with is_change 1, while a null or empty name
        // sends only is_change 0.
        if(!TextUtils.isEmpty(change_name)) {
            map.put("change_name", change_name);
            map.put("is_change",1);//是否更换乘车人(0：未更换，1：更换了)
        }else {
            map.put("is_change",0);
        }
        // change_mobile is sent only when non-empty and independently of change_name, so a new
        // mobile can go out alongside is_change 0.
        if(!TextUtils.isEmpty(change_mobile)) {
            map.put("change_mobile", change_mobile);
        }
        // The ordering location comes from the SPUtils keys address, lon and lat, each defaulting
        // to an empty string when nothing is stored.
        map.put("place_order_address", SPUtils.get(context,"address",""));
        map.put("place_order_lon", SPUtils.get(context,"lon",""));
        map.put("place_order_lat", SPUtils.get(context,"lat",""));
        // Only the copy used for logging has the token removed; map itself still carries the token
        // into the request.
        Map<String, Object> logMap = new TreeMap<>(map);
        logMap.remove("token");
        Log.e("--",logMap.toString());
        compositeSubscription.add(ApiModel.getInstance().callCar(map)
                .compose(new SchedulerMapTransformer<CallCarBean>(context))
                .subscribe(new Observer<CallCarBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the call shows the same fixed toast before the dialog is
                        // closed.
                        ToastSingleUtil.showShort(context,"还有未结束的订单");
                        progressDialogs.closeDialog();

                    }

                    @Override
                    public void onNext(CallCarBean carBean) {
                        // A null or refused reply (the transformer has toasted its status) is
                        // ignored here, and the dialog is then left for onCompleted to close.
                        if(carBean!=null && carBean.getStatus()==200) {
                            callCarView.callCar(carBean);
                            progressDialogs.closeDialog();

                        }

                    }
                }));

    }
}
