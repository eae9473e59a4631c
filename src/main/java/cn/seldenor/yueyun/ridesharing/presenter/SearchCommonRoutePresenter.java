/*
 * Backs the common-route search screen with two requests: getPublishStrokeList loads the list for
 * a route and date, and getInviteList calls RideModel.getInvite with two stroke ids and a seat
 * count. Both read uid and token from SPUtils on every call, compose the request with
 * SchedulerMapTransformer over the activity's application Context, and add the subscription to
 * compositeSubscription from BasePresenter. An error in either request is only printed, and the
 * view receives no callback.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;


public class SearchCommonRoutePresenter extends BasePresenter<SearchCommonRouteAty> {


    public void getPublishStrokeList(int route_id, String date, int sort, int by_no) {

        // Has the same call shape as the driver-side search presenter but calls
        // getcommonroutepassengerstrokelist, passing route_id, date, sort and by_no through
        // unchanged.
        compositeSubscription.add(RideModel.getInstance()
                .getcommonroutepassengerstrokelist(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        route_id, date, sort, by_no

                )
                .compose(new SchedulerMapTransformer<CommonroutepstrokeBean>(mView
                        .getApplicationContext()))
                .subscribe(new Observer<CommonroutepstrokeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CommonroutepstrokeBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            // The whole data object goes to the view, and only on status 200.
                            mView.onGetPassingPassengerListSuccess(strokeListBean.getData());
                        }
                    }
                })
        );
    }


    /**
     * @param ck_stroke_id
     * @param sj_stroke_id
     * @param seat_num     邀请人数
     */
    public void getInviteList(int ck_stroke_id, int sj_stroke_id, int seat_num) {
        // ck_stroke_id, sj_stroke_id and seat_num are passed in that order without range checks,
        // so a zero or negative seat_num reaches RideModel as given.
        compositeSubscription.add(RideModel.getInstance()
                .getInvite(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        ck_stroke_id, sj_stroke_id, seat_num
                )
                .compose(new SchedulerMapTransformer<InviteBean>(mView
                        .getApplicationContext()))
                .subscribe(new Observer<InviteBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed invite request is only printed, and the screen receives no
                        // callback.
                        e.printStackTrace();


                    }

                    @Override
                    public void onNext(InviteBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {

                        }
                    }
                })
        );

    }

}
