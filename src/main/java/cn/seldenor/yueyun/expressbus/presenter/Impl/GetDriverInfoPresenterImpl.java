/*
 * Asks the API for an order's driver and hands the answer to a DriverInfoView. getDriverInfo puts
 * uid, token and order id into a sorted map and runs the request through SchedulerMapTransformer.
 * It adds the resulting subscription to compositeSubscription, which it inherits from
 * BasePresenter. Only a status-200 answer reaches the view; errors and completion are ignored, so
 * when the request fails the view hears nothing.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.GetDriverInfoPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.DriverInfoView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.DriverInfoBeans;

import rx.Observer;

/**
 * Fetches the driver who took the order (and the co-riders of a pooled one) for the view.
 */
public class GetDriverInfoPresenterImpl extends BasePresenter implements GetDriverInfoPresenter {
    Context context;
    DriverInfoView driverInfoView;

    public GetDriverInfoPresenterImpl(Context context, DriverInfoView driverInfoView) {
        this.context = context;
        this.driverInfoView = driverInfoView;
    }

    @Override
    public void getDriverInfo(int uid, String token, int orderId) {
        // A TreeMap keeps its keys sorted as order_id, token, uid, whatever order they are put in.
        Map<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderId);
        compositeSubscription.add(ApiModel.getInstance().getDriverinfo(map)
                .compose(new SchedulerMapTransformer<DriverInfoBeans>(context))
                .subscribe(new Observer<DriverInfoBeans>() {
                    @Override
                    public void onCompleted() {

                    }

                    // An error is swallowed: there is no toast and no view call, unlike the
                    // payment-amount presenter, which shows a toast.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DriverInfoBeans bean) {
                        // Only status 200 carries a driver for the view to show.
                        if (bean.getStatus() == 200) {
                            driverInfoView.getDriverInfo(bean);
                        }
                    }
                }));
    }
}
