/*
 * Asks the API for the amount due on an order with a given coupon and hands a status-200 answer to
 * a PayMentAmountView. paymentamount puts uid, token, order_id and coupon_id into a sorted map and
 * sends it through getPayMentAmount with SchedulerMapTransformer. It keeps the subscription in the
 * inherited compositeSubscription. A failed request shows a short network-error toast through the
 * constructor's context instead of calling the view.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.GetpaymentamountPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PayMentAmountView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.PayMentAmountBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * Fetches the amount due on an order, with the coupon picked (0: none picked yet), for the view.
 */
public class GetpaymentamountPresenterImpl extends BasePresenter implements GetpaymentamountPresenter {
    Context context;
    PayMentAmountView payMentAmountView;

    public GetpaymentamountPresenterImpl(Context context, PayMentAmountView payMentAmountView) {
        this.context = context;
        this.payMentAmountView = payMentAmountView;
    }

    /**
     * Each call starts its own request, so picking another coupon means calling again with that
     * coupon's id.
     */
    @Override
    public void paymentamount(int uid, String token, int orderid, int coupon_id) {
        // The TreeMap sorts the four keys as coupon_id, order_id, token, uid, regardless of the
        // order they are put in.
        Map<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", orderid);
        map.put("coupon_id", coupon_id);
        compositeSubscription.add(ApiModel.getInstance().getPayMentAmount(map)
                .compose(new SchedulerMapTransformer<PayMentAmountBean>(context))
                .subscribe(new Observer<PayMentAmountBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastSingleUtil.showShort(context, "网络错误");
                    }

                    // Any status other than 200 is dropped without a view call, so the view keeps
                    // whatever amount it showed before.
                    @Override
                    public void onNext(PayMentAmountBean bean) {
                        // Only status 200 carries the amounts the view shows.
                        if (bean.getStatus() == 200) {
                            payMentAmountView.getPayMentAmount(bean);
                        }
                    }
                }));
    }
}
