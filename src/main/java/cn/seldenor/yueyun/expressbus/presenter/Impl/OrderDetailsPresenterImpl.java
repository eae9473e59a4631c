/*
 * Fetches an order's details for the view. getOrderDetails shows a progress dialog, sends uid,
 * token and order_id through ApiModel.getOrder, and passes a response with status 200 to
 * OrderDetailsView. Request errors and any other status only produce a toast. The dialog closes
 * when the request completes or fails.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.OrderDetailsPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.OrderDetailsView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class OrderDetailsPresenterImpl extends BasePresenter implements OrderDetailsPresenter {

    Context context;
    OrderDetailsView detailsView;

    /**
     * Created once in the constructor and reused for every request this presenter makes.
     */
    private final ProgressDialogs progressDialogs;

    public OrderDetailsPresenterImpl(Context context,OrderDetailsView orderDetailsView) {
        this.context = context;
        this.detailsView = orderDetailsView;

        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void getOrderDetails(int uid,String token,int order_id) {
        progressDialogs.showDialog();

        // TreeMap keeps the parameters sorted by key, so they iterate as order_id, token, uid.
        Map<String, Object> map = new TreeMap<>();

        map.put("uid",uid);
        map.put("token",token);
        map.put("order_id",order_id);

        // The request runs asynchronously: this method returns as soon as it subscribes, with the
        // dialog still showing.
        compositeSubscription.add(
                ApiModel.getInstance().getOrder(map)
                        .compose(new SchedulerMapTransformer<Order_DetailsBean>(context))
                        .subscribe(new Observer<Order_DetailsBean>() {
                            @Override
                            public void onCompleted() {
                            // The dialog is closed here and in onError, not in onNext, so it stays
                            // up while the view receives the details.
                            progressDialogs.closeDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                progressDialogs.closeDialog();
                                ToastSingleUtil.showShort(context,"获取价格明细失败");

                            }

                            @Override
                            public void onNext(Order_DetailsBean baseBean) {

                                    // Any status other than 200 gets the same message as a request
                                    // error, and the view is not called.
                                    if (baseBean.getStatus()==200){
                                        detailsView.getOrderDetails(baseBean);
                                    }else {
                                        ToastSingleUtil.showShort(context,"获取价格明细失败");
                                    }
                            }
                        })


        );

    }
}
