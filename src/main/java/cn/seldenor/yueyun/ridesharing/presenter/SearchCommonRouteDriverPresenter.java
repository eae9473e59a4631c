/*
 * Fetches the list for one common route that the search screen shows, sending the stored uid and
 * token along with the caller's route id, date, sort and by_no values. The request is composed
 * with SchedulerMapTransformer over the activity's application Context and its subscription is
 * kept in compositeSubscription. The data reaches onGetPassingPassengerListSuccess only when the
 * status is 200; an error is only printed.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.CommonroutedriverBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;


public class SearchCommonRouteDriverPresenter extends BasePresenter<SearchCommonDriverRouteAty> {


    /**
     * Arguments are passed on unchanged in the order route_id, date, sort, by_no, so the caller is
     * responsible for their ranges and the date format.
     */
    public void getPublishStrokeList(int route_id, String date, int sort, int by_no) {

        compositeSubscription.add(RideModel.getInstance()
                .getcommonroutedrivertrokelist(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        route_id, date, sort, by_no

                )
                .compose(new SchedulerMapTransformer<CommonroutedriverBean>(mView
                        .getApplicationContext()))
                .subscribe(new Observer<CommonroutedriverBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CommonroutedriverBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetPassingPassengerListSuccess(strokeListBean.getData());
                        }
                    }
                })
        );
    }
}
