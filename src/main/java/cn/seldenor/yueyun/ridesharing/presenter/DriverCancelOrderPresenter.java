/*
 * Sends a driver's order cancellation, or a cancellation reason on its own, through RideModel
 * using the uid and token stored in SPUtils. Both methods show loading, log the order id and
 * reason, and keep the subscription in compositeSubscription. Both end in the view's onSucceed or
 * onError, and a status of 200 triggers each method's own success callback on
 * DriverCancelOrderActivity.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverCancelOrderActivity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class DriverCancelOrderPresenter extends BasePresenter<DriverCancelOrderActivity> {


    /**
     * 司机取消订单
     * @param orderId 订单id
     * @param reason 取消原因
     */
    public void cancelOrder(int orderId, String reason) {
        mView.showLoading();
        LUtil.e("orderId = " + orderId +" ,reason = "+reason);
        // getCancelorder receives a fixed argument 1 between orderId and reason. uid and token are
        // read through the application context rather than the activity.
        compositeSubscription.add(
                RideModel.getInstance().getCancelorder(
                        (Integer) SPUtils.get(mView.getApplicationContext(),"uid", 0),
                        (String)SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, 1, reason)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                        .subscribe(new rx.Observer<BaseBean>() {
                            // Per the Rx contract, onCompleted comes after onNext, so onSucceed
                            // also runs for a non-200 status. A failed request calls only onError.
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                ThrowableExtension.printStackTrace(e);
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                // Only status 200 calls onCancelOrderSuccess; any other status
                                // leaves the view with just the terminal callback.
                                if (baseBean.getStatus() == 200) {
                                    mView.onCancelOrderSuccess();
                                } else if(baseBean.getStatus() == 25){
                                }
                            }
                        }));
    }

    /**
     * 提交取消原因
     * @param orderId 订单id
     * @param reason 取消原因
     */
    public void commitReason(int orderId, String reason) {
        mView.showLoading();
        LUtil.e("orderId = " + orderId +" ,reason = "+reason);
        // Unlike cancelOrder, commitReason sends only the order id and reason, with no extra fixed
        // argument.
        compositeSubscription.add(
                RideModel.getInstance().commitReason(
                        (Integer) SPUtils.get(mView.getApplicationContext(),"uid", 0),
                        (String)SPUtils.get(mView.getApplicationContext(), "token", ""), orderId, reason)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                        .subscribe(new rx.Observer<BaseBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mView.onError();
                                ThrowableExtension.printStackTrace(e);
                            }

                            @Override
                            public void onNext(BaseBean baseBean) {
                                // A non-200 status shows no message here; the view then gets only
                                // onSucceed from onCompleted.
                                if (baseBean.getStatus() == 200) {
                                    mView.onCommitReasonSuccess();
                                }
                            }
                        }));
    }
}
