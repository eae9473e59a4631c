/*
 * Sends the user's feedback text for FeedBackActivity, signed with uid and token from preferences.
 * Loading starts before the request, and it ends in onSucceed or onError on the view.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.FeedBackActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class FeedBackPresenter extends BasePresenter<FeedBackActivity>{

    /**
     * content is sent as given. Empty text is not rejected here.
     */
    public void feedback(String content){
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .feedback((int) SPUtils.get(mView.getApplicationContext(),"uid",0),
                        (String) SPUtils.get(mView.getApplicationContext(),"token",""),
                        content
                )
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
                    public void onNext(BaseBean baseBean) {
                        // onFeedbackSuccess fires only for status 200. Any other status still ends
                        // in onSucceed, through onCompleted.
                        if (baseBean.getStatus() == 200) {
                            mView.onFeedbackSuccess();
                        }
                    }
                }));
    }
}
