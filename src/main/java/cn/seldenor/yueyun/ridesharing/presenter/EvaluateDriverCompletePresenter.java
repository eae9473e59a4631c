/*
 * Loads the evaluation already left for an order and the emergency-calling data, and reports both
 * to the evaluation-complete activity. Each method shows the loading state, builds a RideModel
 * request and composes it with SchedulerMapTransformer. The subscription goes into the inherited
 * compositeSubscription. onNext forwards only a status-200 payload, and onCompleted or onError
 * then closes the loading cycle through onSucceed or onError. mView is used directly, so the
 * activity must be attached before either method is called.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;

import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateDriverCompleteActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * 评价完成司机P
 */
public class EvaluateDriverCompletePresenter extends BasePresenter<EvaluateDriverCompleteActivity> {
    /**
     * Reads uid (default 0) and token (default "") from SPUtils on each call and passes 0 as the
     * fourth argument to getEvaluate, where EvaluateFinishPresenter passes 1 for the same call.
     */
    public void getEvaluation(int orderid) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getEvaluate((Integer) SPUtils.get(mView.getApplicationContext(), "uid", Integer.valueOf(0)), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderid, 0).compose(new SchedulerMapTransformer(mView.getApplicationContext())).subscribe(new Observer<EvaluatefinishBean>() {

            @Override // rx.Observer
            public void onCompleted() {
                EvaluateDriverCompletePresenter.this.mView.onSucceed();
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                EvaluateDriverCompletePresenter.this.mView.onError();
                e.printStackTrace();
            }

            // Any status other than 200 is dropped here without a message, so the view then sees
            // only onSucceed from onCompleted.
            public void onNext(EvaluatefinishBean strokeListBean) {
                if (strokeListBean.getStatus() == 200) {
                    EvaluateDriverCompletePresenter.this.mView.onGetEvaluationSuccess(strokeListBean.getData());
                }
            }
        }));
    }

    /**
     * Unlike getEvaluation, this request sends no uid or token, and the response is decoded into
     * an EmergencycalleBean.
     */
    public void getEmergencycalling() {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getEmergencycalle().compose(new SchedulerMapTransformer(mView.getApplicationContext())).subscribe(new Observer<EmergencycalleBean>() {

            @Override // rx.Observer
            public void onCompleted() {
                EvaluateDriverCompletePresenter.this.mView.onSucceed();
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                EvaluateDriverCompletePresenter.this.mView.onError();
                e.printStackTrace();
            }

            // Status 200 hands getEmergency_calling() to the view, and 16 sends a broadcast.
            // Statuses 1, 10, 11, 20 and 24 each show a fixed short toast, and any other status
            // does nothing. For example, status 11 shows "用户不存在" and never reaches
            // ongGetEmergencycallingSuccess.
            public void onNext(EmergencycalleBean strokeListBean) {
                if (strokeListBean.getStatus() == 200) {
                    EvaluateDriverCompletePresenter.this.mView.ongGetEmergencycallingSuccess(strokeListBean.getData().getEmergency_calling());
                } else if (strokeListBean.getStatus() == 1) {
                    ToastSingleUtil.showShort(EvaluateDriverCompletePresenter.this.mView, "该订单不存在");
                } else if (strokeListBean.getStatus() == 10) {
                    ToastSingleUtil.showShort(EvaluateDriverCompletePresenter.this.mView, "没有权限");
                } else if (strokeListBean.getStatus() == 11) {
                    ToastSingleUtil.showShort(EvaluateDriverCompletePresenter.this.mView, "用户不存在");
                } else if (strokeListBean.getStatus() == 16) {
                    // Status 16 shows no toast and instead broadcasts the FORCE_OFFLINE action
                    // through the activity.
                    EvaluateDriverCompletePresenter.this.mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                } else if (strokeListBean.getStatus() == 20) {
                    ToastSingleUtil.showShort(EvaluateDriverCompletePresenter.this.mView, "该行程不存在");
                } else if (strokeListBean.getStatus() == 24) {
                    ToastSingleUtil.showShort(EvaluateDriverCompletePresenter.this.mView, "订单状态不符合");
                }
            }
        }));
    }
}
