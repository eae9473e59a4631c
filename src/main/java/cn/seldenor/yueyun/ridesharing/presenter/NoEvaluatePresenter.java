/*
 * Fetches the emergency calling value for the NotEvaluateAty screen. The response status decides
 * the result: data for the view, a short toast, or a forced-offline broadcast. The request sends
 * no uid or token.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.NotEvaluateAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class NoEvaluatePresenter extends BasePresenter<NotEvaluateAty> {

    public void getEmergencycalling() {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getEmergencycalle()
                .compose(new SchedulerMapTransformer<EmergencycalleBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EmergencycalleBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(EmergencycalleBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            // Only the emergency_calling field of the data reaches the view.
                            mView.ongGetEmergencycallingSuccess(strokeListBean.getData().getEmergency_calling());
                        } else if (strokeListBean.getStatus() == 1) {
                            // Statuses 1, 10, 11, 20 and 24 each show a toast naming the problem:
                            // order missing, no permission, user missing, trip missing, or wrong
                            // order state. Any status not listed does nothing beyond the later
                            // onSucceed.
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        }else if (strokeListBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        }else if (strokeListBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");
                        }else if (strokeListBean.getStatus() == 16) {
                            // Status 16 shows no toast. Instead it broadcasts the FORCE_OFFLINE
                            // action so any receiver registered for it can react.
                            mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                        }else if (strokeListBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");
                        } else if (strokeListBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");
                        }
                    }
                }));
    }

}
