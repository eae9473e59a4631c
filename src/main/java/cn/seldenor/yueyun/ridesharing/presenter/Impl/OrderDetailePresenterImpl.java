/*
 * Fetches one order's details for the order detail screen. getOrderDetaile shows a progress
 * dialog, builds the request parameters, calls the API and hands the parsed OrderDetaileBean to
 * the OrderDetaileView. The dialog is closed on completion, error and each result, but the view is
 * called only with a result. The subscription is added to the compositeSubscription inherited from
 * BasePresenter.
 */
package cn.seldenor.yueyun.ridesharing.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.presenter.InterfaceView.OrderDetaileView;
import cn.seldenor.yueyun.ridesharing.presenter.OrderDetailePresenter;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class OrderDetailePresenterImpl extends BasePresenter implements OrderDetailePresenter {
    Context context;
    OrderDetaileView orderDetaileView;
    /**
     * Created once from the constructor's context, so every request from this presenter shows and
     * closes the same dialog.
     */
    private final ProgressDialogs progressDialogs;

    public OrderDetailePresenterImpl(Context context, OrderDetaileView orderDetaileView) {
        this.context = context;
        this.orderDetaileView = orderDetaileView;
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void getOrderDetaile(int uid, String token, int order_id, int service_type) {
        progressDialogs.showDialog();
        // A TreeMap keeps the parameters sorted by key name, so they reach the API call in key
        // order rather than insertion order.
        Map<String, Object> paramMap = new TreeMap<>();
        // uid and token are the values stored in SPUtils, with defaults 0 and an empty string when
        // nothing is stored.
        paramMap.put("uid", SPUtils.get(context, "uid", 0));
        paramMap.put("token", SPUtils.get(context, "token", ""));
        paramMap.put("order_id", order_id);
        // is_driver, count and by_no are fixed at 0, 1 and 1 for every request.
        paramMap.put("is_driver", 0);
        paramMap.put("count", 1);
        paramMap.put("by_no", 1);
        paramMap.put("service_type", service_type);
        compositeSubscription.add(ApiModel.getInstance().getOrderDetaile(paramMap)
                .compose(new SchedulerMapTransformer<OrderDetaileBean>(context))
                .subscribe(new Observer<OrderDetaileBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view is not called, so it keeps whatever it showed
                        // before.
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onNext(OrderDetaileBean s) {
                        progressDialogs.closeDialog();
                        // Each emitted bean goes straight to the view with no checks here.
                        orderDetaileView.getOrderDetail(s);
                    }
                }));
    }


}
