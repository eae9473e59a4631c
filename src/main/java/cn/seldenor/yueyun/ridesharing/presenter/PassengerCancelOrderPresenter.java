/*
 * Sends a passenger's order cancellation, or a cancellation reason on its own, for
 * PassengerCancelOrderActivity. Both methods show a loading indicator, log the order id and
 * reason, and read uid and token from SPUtils. They report to the view only on status 200, while
 * onCompleted calls onSucceed either way.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerCancelOrderActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PassengerCancelOrderPresenter extends BasePresenter<PassengerCancelOrderActivity> {

    /**
     * Cancels order orderId with the given reason. The literal 0 is passed as getCancelorder's
     * fourth argument, between the order id and the reason.
     */
    public void cancelOrder(int orderId, String reason) {
        mView.showLoading();
        // Logged before the request, so the values sent can be checked even if the call fails.
        LUtil.e("orderId = " + orderId + " ,reason = " + reason);
        compositeSubscription.add(RideModel.getInstance().getCancelorder((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, 0, reason)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 网络错误
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only status 200 triggers onCancelOrderSuccess, so the view must not take
                        // onSucceed alone as proof that the order was cancelled.
                        if (baseBean.getStatus() == 200) {
                            mView.onCancelOrderSuccess();
                        } else if (baseBean.getStatus() == 25) {

                        }
                    }
                }));
    }

    /**
     * Submits only the reason for an order through commitReason, with no extra flag argument, and
     * reports success through onCommitReasonSuccess.
     */
    public void commitReason(int orderId, String reason) {
        mView.showLoading();
        LUtil.e("orderId = " + orderId + " ,reason = " + reason);
        compositeSubscription.add(RideModel.getInstance().commitReason((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, reason)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 网络错误
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onCommitReasonSuccess();
                        } 
                    }
                }));
    }

}
