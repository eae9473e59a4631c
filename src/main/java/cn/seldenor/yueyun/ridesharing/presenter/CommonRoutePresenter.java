/*
 * Lists the user's saved common routes one page at a time and deletes a route by id. It sends the
 * stored uid and token with each request, calls the view's success callback only on status 200,
 * and always ends with onSucceed or onError so the loading state clears.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.CommonRouteAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class CommonRoutePresenter extends BasePresenter<CommonRouteAty> {


    /**
     * RideModel takes is_driver before page, the reverse of this method's parameters. Swapping
     * them at the call would request the wrong page or role without any error.
     */
    public void getCommonrouteList(int page, int is_driver) {
        mView.showLoading();
        compositeSubscription.add(
                RideModel.getInstance()
                        .getCommonroute((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                                is_driver,
                                page

                        )
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                        .subscribe(new Observer<CommonrouteBean>() {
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
                            public void onNext(CommonrouteBean strokeListBean) {
                                // A status other than 200 leaves the list unchanged, but onSucceed
                                // still runs after this.
                                if (strokeListBean.getStatus() == 200) {
                                    mView.onGetCommonrouteListSuccess(strokeListBean.getData());
                                }
                            }
                        })
        );

    }

    /**
     * position is final so the anonymous observer can capture it. It is never sent to the server
     * and is only handed back on success. For example, deleting route 42 shown at position 3 calls
     * deleteRouteSuccess(3).
     */
    public void deleteRoute(int route_id, final int position) {
        mView.showLoading();
        compositeSubscription.add(
                RideModel.getInstance()
                        .deleteRoute((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                                route_id
                        )
                        .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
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
                                if (strokeListBean.getStatus() == 200) {
                                    mView.deleteRouteSuccess(position);
                                }
                            }
                        })
        );

    }
}
