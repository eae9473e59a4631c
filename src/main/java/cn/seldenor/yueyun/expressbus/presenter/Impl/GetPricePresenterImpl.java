/*
 * Requests a price for a trip and hands it to a PriceView. getPrice builds a TreeMap from the
 * identity, the origin city code, the origin and destination coordinates and the appointment flag.
 * It then subscribes to ApiModel's getCarPrice through SchedulerMapTransformer and keeps the
 * subscription in the inherited compositeSubscription. No progress dialog is used, and an error
 * ends in a toast.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.yueyun.expressbus.presenter.GetPricePresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PriceView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class GetPricePresenterImpl extends BasePresenter implements GetPricePresenter {
    PriceView priceView;
    /**
     * Set by the constructor and used both by the transformer and for the error toast.
     */
    Context context;

    public GetPricePresenterImpl(PriceView priceView, Context context) {
        this.priceView = priceView;
        this.context = context;
    }

    @Override
    public void getPrice(int uid, String token, String origin_citycode, String origin_lon, String origin_lat, String destination_lon, String destination_lat, int is_appointment,String start_time) {
        Map<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("origin_citycode", origin_citycode);
        map.put("origin_lon", origin_lon);
        map.put("origin_lat", origin_lat);
        map.put("destination_lon", destination_lon);
        map.put("destination_lat", destination_lat);
        map.put("is_appointment", is_appointment);
        // start_time is sent only for an appointment: with is_appointment 1 it is added, while
        // with 0 or any other value the key is left out and the argument is ignored.
        if(is_appointment==1){
            map.put("start_time", start_time);
        }
        compositeSubscription.add(ApiModel.getInstance().getCarPrice(map)
                .compose(new SchedulerMapTransformer<PirceBean>(context))
                .subscribe(new Observer<PirceBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message is logged only when it is non-null and non-empty, but the
                        // toast is shown for every error.
                        if(!TextUtils.isEmpty(e.getMessage())){
                            Log.e("---",e.getMessage());
                        }
                        ToastSingleUtil.showShort(context,"获取价格失败");
                    }

                    @Override
                    public void onNext(PirceBean pirceBean) {
                        // A null or refused reply (the transformer has toasted its status) is
                        // ignored, so the view only ever receives price data.
                        if(pirceBean!=null && pirceBean.getStatus()==200){
                            priceView.getPriceData(pirceBean);
                        }
                    }
                }));

    }
}
