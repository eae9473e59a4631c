/*
 * Loads a follower list and follows or unfollows a user for the follower activity. Both methods
 * read uid (default 0) and token (default "") from SPUtils and send a RideModel request through
 * SchedulerMapTransformer. They keep the subscription in compositeSubscription so it shares the
 * presenter's lifetime. Only status-200 responses reach the view's success callbacks, and every
 * request ends loading through onSucceed or onError.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.FollowerAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class FollowerPresenter extends BasePresenter<FollowerAty> {
    /**
     * type and by_no are passed to getFollowerList unchanged. The list from getData() reaches the
     * view only on status 200.
     */
    public void getFollowerList(int type, int by_no) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getFollowerList((Integer) SPUtils.get(mView.getApplicationContext(), "uid", Integer.valueOf(0)), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), type, by_no).compose(new SchedulerMapTransformer(mView.getApplicationContext())).subscribe(new Observer<FollowerBean>() {

            @Override // rx.Observer
            public void onCompleted() {
                FollowerPresenter.this.mView.onSucceed();
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                FollowerPresenter.this.mView.onError();
                e.printStackTrace();
            }

            @Override // rx.Observer
            public void onNext(FollowerBean strokeListBean) {
                if (strokeListBean.getStatus() == 200) {
                    FollowerPresenter.this.mView.getFollowerListSuccess(strokeListBean.getData());
                }
            }
        }));
    }

    /**
     * Sends f_uid and type to getConcern. On success the view receives the f_uid this call was
     * made with, not a value from the response.
     */
    public void getConCern(int f_uid, int type) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getConcern((Integer) SPUtils.get(mView.getApplicationContext(), "uid", Integer.valueOf(0)), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), f_uid, type).compose(new SchedulerMapTransformer(mView.getApplicationContext())).subscribe(new Observer<ConcernBean>() {

            @Override // rx.Observer
            public void onCompleted() {
                FollowerPresenter.this.mView.onSucceed();
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                e.printStackTrace();
                FollowerPresenter.this.mView.onError();
            }

            @Override // rx.Observer
            public void onNext(ConcernBean strokeListBean) {
                if (strokeListBean.getStatus() == 200) {
                    // f_uid is captured from the method parameter, which is effectively final, so
                    // each concurrent call reports its own user id.
                    FollowerPresenter.this.mView.onGetConcernSuccess(f_uid);
                }
            }
        }));
    }

}
