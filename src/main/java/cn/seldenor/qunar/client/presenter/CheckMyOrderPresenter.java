/*
 * Asks the server, with the given uid and token, for the passenger's current order. The response
 * goes to the OrderView only when its status is 200. Errors are only printed and other statuses
 * are ignored, so in those cases the view hears nothing.
 */
package cn.seldenor.qunar.client.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.MyOrderBean;

/**
 * Asks whether the passenger has an order under way, for the home screen to resume it.
 */
public class CheckMyOrderPresenter extends BasePresenter<OrderView> {

    /**
     * This context feeds the transformer only; the view is passed separately.
     */
    private final Context context;

    public CheckMyOrderPresenter(Context context, OrderView view) {
        this.context = context;
        // The view is attached here because onNext calls mView, so checkOrder can run right after
        // construction.
        attach(view);
    }

    public void checkOrder(int uid, String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        compositeSubscription.add(ApiModel.getInstance().getOrderInfo(map)
                .compose(new SchedulerMapTransformer<MyOrderBean>(context))
                .subscribe(new Observer<MyOrderBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(MyOrderBean myOrderBean) {
                        if (myOrderBean.getStatus() == 200) {
                            mView.getOrderInfo(myOrderBean);
                        }
                    }
                }));
    }
}
