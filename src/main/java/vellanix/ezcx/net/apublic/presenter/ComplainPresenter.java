/*
 * Sends a complaint about an order, with its free-text content and the chosen reason, through
 * ApiModel and reports back to ComplainAty. The stored uid and token are sent first, and the
 * subscription is added to compositeSubscription.
 */
package vellanix.ezcx.net.apublic.presenter;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ComplainPresenter extends BasePresenter<ComplainAty> {
    public void complain(int user_id, int order_id, String content, int type, String complain) {
        mView.showLoading();

        // uid defaults to 0 and token to an empty string when SPUtils holds no value.
        compositeSubscription.add(ApiModel.getInstance().complain((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), user_id, order_id, content, type, complain)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // In RxJava, onError ends the stream without onCompleted, so onError is
                        // the only view callback on a failure.
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // onNext runs before onCompleted, so on status 200 onComplainSuccess is
                        // called first and onSucceed after it.
                        if (baseBean.getStatus() == 200) {
                            mView.onComplainSuccess();
                        }
                    }
                }));
    }
}
