/*
 * Loads recommendation data for RecommendActivity. getCommonAddress shows the loading state and
 * calls ApiModel.recommend with no user parameters. The data of a 200 reply goes to
 * GetRecommentSuccess, and onCompleted or onError ends the loading state.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.RecommendActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;

import rx.Observer;

public class RecommendPresenter extends BasePresenter<RecommendActivity> {
    /**
     * 获取推荐信息
     **/
    public void getCommonAddress() {
        mView.showLoading();
        // Unlike the other requests in these presenters, no stored uid or token is read or sent
        // here.
        compositeSubscription.add(
                ApiModel.getInstance()
                        .recommend()
                        .compose(new SchedulerMapTransformer<RecommendBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<RecommendBean>() {

                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // The stack trace is printed before the view is told, so the log
                                // holds the cause even if onError changes the screen.
                                mView.onError();
                            }

                            @Override
                            public void onNext(RecommendBean commonAddressEntity) {
                                // Other statuses are ignored; the view still receives onSucceed
                                // once the stream completes.
                                if (commonAddressEntity.getStatus() == 200) {
                                    mView.GetRecommentSuccess(commonAddressEntity.getData());
                                }
                            }
                        })
        );
    }
}
