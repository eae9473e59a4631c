/*
 * Loads one page of the user's published trips for the passenger-and-driver route list screen,
 * sending uid and token from SPUtils and reporting through the view's callbacks.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.PublishStrokeListBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverRouteAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class DriverRoutePresenter extends BasePresenter<PassengerAndDriverRouteAty> {

    /**
     * Sends fixed values 4 and 20 along with page and is_driver. Only status 200 passes data on,
     * with is_driver echoed so the view knows which list it belongs to. The stream ends in
     * onSucceed or onError.
     */
    public void getPublishStrokeList(int page, final int is_driver) {
        compositeSubscription.add(RideModel.getInstance().getPublishStrokeList((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                , (String) SPUtils.get(mView.getApplicationContext(), "token", ""), 4, is_driver, 20, page)
                .compose(new SchedulerMapTransformer<PublishStrokeListBean>(mView.getApplicationContext()))
                .subscribe(new Observer<PublishStrokeListBean>() {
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
                    public void onNext(PublishStrokeListBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetPublishStrokeListSuccess(strokeListBean.getData(), is_driver);
                        }
                    }
                }));
    }
}
