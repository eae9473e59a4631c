/*
 * Fetches an order's evaluation and the emergency-calling data for the evaluate-finish activity.
 * Both methods show loading, send a RideModel request through SchedulerMapTransformer and add the
 * subscription to compositeSubscription. The evaluation call passes the stored uid and token, and
 * only a status-200 payload reaches the view. The emergency-calling handler turns several error
 * statuses into toasts or a forced-offline broadcast. It is the same status handling used by
 * EvaluateDriverCompletePresenter.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;

import cn.seldenor.yueyun.ridesharing.bean.EvaluatefinishBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateFinishAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class EvaluateFinishPresenter extends BasePresenter<EvaluateFinishAty> {
    /**
     * Calls getEvaluate with 1 as the fourth argument, unlike the 0 sent by
     * EvaluateDriverCompletePresenter.getEvaluation. The result is delivered through
     * getEvaluateSuccess.
     */
    public void getCommonrouteList(int orderid) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getEvaluate((Integer) SPUtils.get(mView.getApplicationContext(), "uid", Integer.valueOf(0)), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderid, 1).compose(new SchedulerMapTransformer(mView.getApplicationContext())).subscribe(new Observer<EvaluatefinishBean>() {

            @Override // rx.Observer
            public void onCompleted() {
                EvaluateFinishPresenter.this.mView.onSucceed();
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                EvaluateFinishPresenter.this.mView.onError();
                e.printStackTrace();
            }

            @Override // rx.Observer
            public void onNext(EvaluatefinishBean strokeListBean) {
                // Only status 200 forwards getData(); other statuses are ignored here.
                if (strokeListBean.getStatus() == 200) {
                    EvaluateFinishPresenter.this.mView.getEvaluateSuccess(strokeListBean.getData());
                }
            }
        }));
    }

    /**
     * Sends no credentials; onCompleted and onError end the loading cycle whatever status arrives.
     */
    public void getEmergencycalling() {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getEmergencycalle().compose(new SchedulerMapTransformer(mView.getApplicationContext())).subscribe(new Observer<EmergencycalleBean>() {

            @Override
            public void onCompleted() {
                EvaluateFinishPresenter.this.mView.onSucceed();
            }

            @Override
            public void onError(Throwable e) {
                EvaluateFinishPresenter.this.mView.onError();
                e.printStackTrace();
            }

            // Maps status codes as follows. 200 passes getEmergency_calling() on, 16 broadcasts
            // FORCE_OFFLINE, and 1, 10, 11, 20 and 24 each show their own toast. Unlisted codes
            // fall through silently. For example, status 24 shows "订单状态不符合".
            public void onNext(EmergencycalleBean strokeListBean) {
                if (strokeListBean.getStatus() == 200) {
                    EvaluateFinishPresenter.this.mView.ongGetEmergencycallingSuccess(strokeListBean.getData().getEmergency_calling());
                } else if (strokeListBean.getStatus() == 1) {
                    ToastSingleUtil.showShort(EvaluateFinishPresenter.this.mView, "该订单不存在");
                } else if (strokeListBean.getStatus() == 10) {
                    ToastSingleUtil.showShort(EvaluateFinishPresenter.this.mView, "没有权限");
                } else if (strokeListBean.getStatus() == 11) {
                    ToastSingleUtil.showShort(EvaluateFinishPresenter.this.mView, "用户不存在");
                } else if (strokeListBean.getStatus() == 16) {
                    EvaluateFinishPresenter.this.mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                } else if (strokeListBean.getStatus() == 20) {
                    ToastSingleUtil.showShort(EvaluateFinishPresenter.this.mView, "该行程不存在");
                } else if (strokeListBean.getStatus() == 24) {
                    ToastSingleUtil.showShort(EvaluateFinishPresenter.this.mView, "订单状态不符合");
                }
            }
        }));
    }
}
