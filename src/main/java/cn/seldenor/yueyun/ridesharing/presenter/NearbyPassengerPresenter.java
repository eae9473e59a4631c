/*
 * Feeds the NearbyPassengerAty screen with two lists: districts around the saved location and
 * passengers nearby. Both requests read uid, token and the stored lon and lat strings from
 * SPUtils. The passenger query also sends the saved citycode with the caller's type, destination,
 * sort and by_no filters. Status 200 responses go to the view, other statuses are dropped, and
 * onCompleted still reports onSucceed.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.AreaBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.NearbyPassengerAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class NearbyPassengerPresenter extends BasePresenter<NearbyPassengerAty> {
    /**
     * 获取区域列表
     */
    public void getDistrictlist(int type) {
        // No loading indicator is shown for the district list. The coordinates are read as
        // strings, with an empty string passed as the default when nothing is saved.
        compositeSubscription.add(RideModel.getInstance().getDistrictlist((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), type,(String) SPUtils.get(mView.getApplicationContext(), "lon", ""),(String) SPUtils.get(mView.getApplicationContext(), "lat", ""))
                .compose(new SchedulerMapTransformer<AreaBean>(mView.getApplicationContext()))
                .subscribe(new Observer<AreaBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 网络错误
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(AreaBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            // Only the district part of the data is passed on, not the whole data
                            // object.
                            mView.onGetAreaListSuccess(strokeListBean.getData().getDistrict());
                        }

                    }
                }));
    }

    /**
     * Shows a loading indicator, then queries passengers near the saved coordinates. The argument
     * order must match getNearbyPassenger: uid, token, lon, lat, citycode, then type, destination,
     * sort and by_no.
     */
    public void getPublishStrokeList(int type, String destination, int sort, int by_no) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getNearbyPassenger((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), (String) SPUtils.get(mView.getApplicationContext(), "lon", ""), (String) SPUtils.get(mView.getApplicationContext(), "lat", ""), (String) SPUtils.get(mView.getApplicationContext(), "citycode", ""), type, destination, sort, by_no)
                .compose(new SchedulerMapTransformer<FellowtravelerBean>(mView.getApplicationContext()))
                .subscribe(new Observer<FellowtravelerBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 网络错误
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(FellowtravelerBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            // The whole data payload goes to the view unchanged.
                            mView.onGetNearbyPassengerListSuccess(strokeListBean.getData());
                        }

                    }
                }));
    }

}
