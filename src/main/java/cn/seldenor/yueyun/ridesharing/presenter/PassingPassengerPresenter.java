/*
 * Drives the PassingPassengerAty screen: it lists passengers along a published trip, sends
 * invitations, cancels the trip and loads system configuration. Every request reads uid and token
 * from SPUtils and registers its subscription in compositeSubscription. The list, cancel and
 * invite calls pass results to the view only on status 200 and end with onSucceed or onError.
 * systemconfiguration reports nothing on error or completion. Only getCancelRoute shows a loading
 * indicator first.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.bean.InviteBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.SystemconfigurationBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PassingPassengerPresenter extends BasePresenter<PassingPassengerAty> {

    /**
     * 获取顺路乘客列表
     */
    public void getPublishStrokeList(int stroke_id,int sort,int by_no) {
        // No loading indicator is shown, yet onSucceed or onError is still called at the end. sort
        // and by_no are passed through unchanged after stroke_id.
        compositeSubscription.add(RideModel.getInstance().getPassingPassenger((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), stroke_id,sort,by_no)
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
                            mView.onGetPassingPassengerListSuccess(strokeListBean.getData());
                        } 

                    }
                }));
    }
    //取消发布行程
    public void getCancelRoute(int strokeId) {
        mView.showLoading();
        // The literal 1 is sent as cancelStroke's last argument after strokeId, and callers cannot
        // change it.
        compositeSubscription.add(RideModel.getInstance().cancelStroke((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), strokeId, 1)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                    public void onNext(BaseBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            // The view is told only that cancellation succeeded; no response data
                            // is passed.
                            mView.onGetCancelrouteSuccess();
                        } 
                    }
                }));
    }

    /**
     * 发送邀请
     */
    public void getInviteList(int ck_stroke_id, int sj_stroke_id,int seat_num) {
        // ck_stroke_id and sj_stroke_id are passed in that order, followed by seat_num. Both ids
        // are ints, so swapping them still compiles but sends the wrong trips.
        compositeSubscription.add(RideModel.getInstance().getInvite((int) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""), ck_stroke_id, sj_stroke_id,seat_num)
                .compose(new SchedulerMapTransformer<InviteBean>(mView.getApplicationContext()))
                .subscribe(new Observer<InviteBean>() {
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
                    public void onNext(InviteBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            // The whole InviteBean, not just its data, goes to the view.
                            mView.onGetInviteSuccess(strokeListBean);
                        }

                    }
                }));
    }

    /**
     * 获取系统配置
     */
    public void systemconfiguration() {
        // Uses the activity itself as the Context for SPUtils and the transformer, not its
        // application context.
        compositeSubscription.add(RideModel.getInstance().systemconfiguration((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""))
                .compose(new SchedulerMapTransformer<SystemconfigurationBean>(mView))
                .subscribe(new Observer<SystemconfigurationBean>() {
                    // Left empty, so this call never triggers onSucceed and leaves the view's
                    // loading state alone.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; the view gets no onError call.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SystemconfigurationBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onsystemconfigurationSuccess(baseBean.getData());
                        } 
                    }
                }));
    }
}
