/*
 * Requests a valuation for a car type and city, then tells the AboutAty view to load either the
 * city price result or the country price result. valuationStatic turns the numeric car type into a
 * file name stored in the carType field, and the reply callbacks read that field back. A 200
 * status picks the city result. Any other status, or a failed request, picks the country result.
 */
package cn.seldenor.qunar.client.presenter;

import android.text.TextUtils;

import cn.seldenor.qunar.client.ui.activity.AboutAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class WebPagerPresenter extends BasePresenter<AboutAty> {

    /**
     * Kept as a field, not a local, because the observer callbacks read it after the request
     * returns. A car_type outside 30, 37 and 38 leaves the previous value in place, so before any
     * match it stays empty.
     */
    String carType="";

    public void valuationStatic(int car_type,  String cityCode) {
        Map<String,Object> map = new HashMap<>();
        switch (car_type){
            case 30:
                carType = "express";
                break;
            case 37://专车
                carType = "tailoredTaxi";
                break;
            case 38://代驾
                carType = "designatedDriver";
                break;
        }
        map.put("file_name", carType);
        // A null or empty cityCode falls back to the saved "citycode" preference, which defaults
        // to an empty string.
        map.put("city_code",TextUtils.isEmpty(cityCode) ? SPUtils.get(mView,"citycode","") : cityCode);
        compositeSubscription.add(ApiModel.getInstance()
                .valuationStatic(map)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request falls back to the country price, just like a non-200
                        // reply.
                        mView.loadCountryPriceResult(carType);
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200){
                            mView.loadCityPriceResult(carType);
                        }else {
                            mView.loadCountryPriceResult(carType);
                        }
                    }
                }));
    }
}
