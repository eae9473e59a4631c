/*
 * Submits the evaluation for an order from the evaluating activity. It calls RideModel.setEvaluate
 * with the stored uid and token and adds the subscription to compositeSubscription. It calls
 * setEvaluateSuccess only when the server answers with status 200.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.EvaluatingAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class EvaluatePresenter extends BasePresenter<EvaluatingAty> {

    /**
     * Despite its name, this method sends setEvaluate with 1 as the fourth argument, followed by
     * rank, content and label as given. EvaluateDriverPresenter.evaluateDriver sends 0 in that
     * position.
     */
    public void getCommonrouteList(int orderid ,int rank,String content,String label ) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().setEvaluate((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""), orderid,1,rank,content,label)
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
                        // A non-200 status ends with only onSucceed from onCompleted.
                        if (strokeListBean.getStatus() == 200) {
                            mView.setEvaluateSuccess();
                        }
                    }
                }));

    }
}
