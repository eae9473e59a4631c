/*
 * Runs two server requests through ApiModel and passes their results to activities, with each
 * subscription passing through SchedulerMapTransformer and being added to compositeSubscription.
 * getEvaluation shows a progress dialog, reads uid and token through SPUtils and fetches an
 * order's evaluation. On status 200 it hands the data to the WaitAnswerActivity that was passed
 * in. getEmergencycalling works on the attached mView: it shows loading, then passes the emergency
 * calling data on, shows a toast or broadcasts a forced-offline intent, depending on the status.
 */
package cn.seldenor.yueyun.expressbus.presenter;

import android.content.Intent;

import cn.seldenor.yueyun.expressbus.activity.EvaluateDriverCompleteActivity;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.EvaluatefinishBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class EvaluateDriverCompletePresenter extends BasePresenter<EvaluateDriverCompleteActivity> {

    /**
     * Set on each getEvaluation call and cleared to null once closed, and the callbacks check for
     * null before they close it.
     */
    private ProgressDialogs dialogs;
    public void getEvaluation(int orderId, WaitAnswerActivity context) {
        dialogs=new ProgressDialogs(context);
        dialogs.showDialog();
        int uId = (int) SPUtils.get(context, "uid", 0);
        String token = (String) SPUtils.get(context.getApplicationContext(), "token", "");

        compositeSubscription.add(ApiModel.getInstance().getEvaluate(uId, token, orderId, 0)
                .compose(new SchedulerMapTransformer<EvaluatefinishBean>(context.getApplicationContext()))
                .subscribe(new Observer<EvaluatefinishBean>() {
                    @Override
                    public void onCompleted() {
                        if (dialogs != null) {
                            dialogs.closeDialog();
                            dialogs = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure shows the same fixed toast on the passed context.
                        ToastSingleUtil.showShort(context, "网络错误");
                        ThrowableExtension.printStackTrace(e);
                        // onCompleted is not called after an error, so the dialog is closed here too
                        if (dialogs != null) {
                            dialogs.closeDialog();
                            dialogs=null;
                        }
                    }

                    @Override
                    public void onNext(EvaluatefinishBean evaluatefinishBean) {
                        // Any status other than 200 is dropped without a message, and the dialog
                        // is still closed later in onCompleted or onError.
                        if (evaluatefinishBean.getStatus() == 200) {
                            context.onGetEvaluationSuccess(evaluatefinishBean.getData());
                        }
                    }
                }));
    }

    public void getEmergencycalling() {
        // mView must be attached before this call, because it is used right away and in every
        // callback.
        mView.showLoading();

        compositeSubscription.add(ApiModel.getInstance().getEmergencycalle()
                .compose(new SchedulerMapTransformer<EmergencycalleBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EmergencycalleBean>() {
                    @Override
                    public void onCompleted() {
                        // onSucceed is reported on completion whatever status onNext saw, so it
                        // also follows the toast cases.
                        mView.onSucceed();

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(EmergencycalleBean strokeListBean) {
                        // Only status 200 passes data on. Each other handled status shows its own
                        // toast, except 16, which broadcasts the FORCE_OFFLINE intent instead, and
                        // statuses not listed are ignored.
                        if (strokeListBean.getStatus() == 200) {
                            mView.ongGetEmergencycallingSuccess(strokeListBean.getData().getEmergency_calling());
                        } else if (strokeListBean.getStatus() == 1) {
                            ToastSingleUtil.showShort(mView, "该订单不存在");
                        } else if (strokeListBean.getStatus() == 10) {
                            ToastSingleUtil.showShort(mView, "没有权限");
                        } else if (strokeListBean.getStatus() == 11) {
                            ToastSingleUtil.showShort(mView, "用户不存在");

                        } else if (strokeListBean.getStatus() == 16) {
                            mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                        } else if (strokeListBean.getStatus() == 20) {
                            ToastSingleUtil.showShort(mView, "该行程不存在");

                        } else if (strokeListBean.getStatus() == 24) {
                            ToastSingleUtil.showShort(mView, "订单状态不符合");

                        }
                    }
                }));
    }

}
