/*
 * Sends seat invitations between a passenger stroke and a driver stroke or route for the
 * PassengerRouteDetailedAty screen, and supplies the seat choices for the picker. The two invite
 * methods differ only in the endpoint and the id they send; both show loading, read uid and token
 * from SPUtils, compose with SchedulerMapTransformer and store the subscription. A reply of 200
 * goes to onGetInviteSuccess, 23 shows a wrong-trip-state toast, and 58 reports a failed invite
 * and tells the user the order was already taken.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;

import java.util.ArrayList;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class DriverRequestPassengerpeerPresenter extends BasePresenter<PassengerRouteDetailedAty> {
    /**
     * Builds four labels from 1 to 4, each number followed by the count suffix, so the first is
     * "1个" and the last "4个"; a label's index plus one is the seat count it shows.
     */
    public ArrayList<String> getSeatData() {
        ArrayList<String> strings = new ArrayList<>();
        for(int i = 0; i < 4; i++) {
            strings.add((i+1) + "个");
        }
        return strings;
    }
    /**
     * ck_stroke_id and sj_stroke_id are sent in that order along with the seat count, and the
     * whole reply bean is handed to the view on success.
     */
    public void getPublishStrokeList(
            int ck_stroke_id, int sj_stroke_id,
            int seat_num) {
        mView.showLoading();
        compositeSubscription.add(RideModel.getInstance().getInvite((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                ck_stroke_id, sj_stroke_id,seat_num)
                .compose(new SchedulerMapTransformer<InviteBean>(mView.getApplicationContext()))
                .subscribe(new Observer<InviteBean>() {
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
                    public void onNext(InviteBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetInviteSuccess(strokeListBean);
                        }else if (strokeListBean.getStatus() ==23) {
                            ToastSingleUtil.showShort(mView, "行程状态不符合");
                        }else if (strokeListBean.getStatus() == 58) {
                            // The view's failure hook runs before the toast, so the screen can
                            // react to the taken order while the message is shown.
                            mView.onGetInviteFail();
                            ToastSingleUtil.showShort(mView, "该订单已经被抢啦！，快去选择其他附近订单吧！");
                        }
                    }
                }));
    }

    /**
     * Same invite, keyed by route_id instead of the driver stroke. Completion and errors call back
     * into the view here, which clears the loading state shown above.
     */
    public void getPublishStrokeList2(
            int route_id,int ck_stroke_id,
            int seat_num) {
        mView.showLoading();
        // Arguments go to getInvite2 as route_id, ck_stroke_id, seat_num, which is not the order
        // getPublishStrokeList uses.
        compositeSubscription.add(RideModel.getInstance().getInvite2((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                route_id,ck_stroke_id,seat_num)
                .compose(new SchedulerMapTransformer<InviteBean>(mView.getApplicationContext()))
                .subscribe(new Observer<InviteBean>() {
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
                    public void onNext(InviteBean strokeListBean) {
                        // Status handling is the same as in getPublishStrokeList, so both invite
                        // paths give the user the same feedback.
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetInviteSuccess(strokeListBean);
                        }else if (strokeListBean.getStatus() ==23) {
                            ToastSingleUtil.showShort(mView, "行程状态不符合");
                        }else if (strokeListBean.getStatus() == 58) {
                            mView.onGetInviteFail();
                            ToastSingleUtil.showShort(mView, "该订单已经被抢啦！，快去选择其他附近订单吧！");
                        }
                    }
                }));
    }
}
