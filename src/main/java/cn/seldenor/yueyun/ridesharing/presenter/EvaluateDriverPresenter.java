/*
 * Submits a passenger's rating of a driver for one order and tells the evaluate-driver activity
 * when the server accepts it. The single method follows the shared pattern: it shows loading,
 * calls RideModel.setEvaluate with the stored uid and token, and registers the subscription with
 * compositeSubscription. A status-200 response triggers onEvaluateDriverSuccess, and completion or
 * error still ends loading.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluateDriverActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 评价司机P
 */
public class EvaluateDriverPresenter extends BasePresenter<EvaluateDriverActivity> {

    /**
     * Passes 0 as the fourth setEvaluate argument, where EvaluatePresenter passes 1, then passes
     * rank, content and label through unchanged.
     */
    public void evaluateDriver(int orderid, int rank, String content, String label) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().setEvaluate((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderid, 0, rank, content, label)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                    public void onNext(BaseBean strokeListBean) {
                        // A non-200 reply gives no feedback beyond onSucceed from onCompleted.
                        if (strokeListBean.getStatus() == 200) {
                            mView.onEvaluateDriverSuccess();
                        }
                    }
                }));

    }
}
