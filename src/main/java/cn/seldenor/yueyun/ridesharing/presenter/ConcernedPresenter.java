/*
 * Loads a follower list and changes follow status for another user on behalf of the stored uid and
 * token. Each call shows loading, sends one request, and reports to the view on status 200 before
 * onSucceed or onError ends the request.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.ConcernBean;
import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.ConvernedAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ConcernedPresenter extends BasePresenter<ConvernedAty> {


    /**
     * type and by_no are forwarded unchanged after uid and token. Only the data of a reply with
     * status 200 reaches the view.
     */
    public void getFollowerList(int type, int by_no) {
        mView.showLoading();
        compositeSubscription.add(
                RideModel.getInstance()
                        .getFollowerList((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                                type,
                                by_no

                        )
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<FollowerBean>() {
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
                            public void onNext(FollowerBean strokeListBean) {
                                if (strokeListBean.getStatus() == 200) {
                                    mView.getFollowerListSuccess(strokeListBean.getData());
                                }
                            }
                        })
        );

    }


    /**
     * f_uid is final because the observer captures it. The view receives this same id on success
     * rather than anything read from the response, and the rest of the ConcernBean is ignored.
     */
    public void getConCern(final int f_uid, int is_concern) {
        mView.showLoading();
        compositeSubscription.add(
                RideModel.getInstance()
                        .getConcern((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                                f_uid,
                                is_concern

                        )
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<ConcernBean>() {
                            @Override
                            public void onCompleted() {
                                mView.onSucceed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                mView.onError();
                            }

                            @Override
                            public void onNext(ConcernBean strokeListBean) {
                                // A status other than 200 leaves the follow state unchanged in the
                                // view, though onSucceed still runs.
                                if (strokeListBean.getStatus() == 200) {
                                    mView.onGetConcernSuccess(f_uid);
                                }
                            }
                        })
        );

    }
}
