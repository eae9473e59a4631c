/*
 * Loads the signed-in user's order list and resolves an order to its stroke id for the
 * PassengerAndDriverOrderAty screen. Both methods show loading, read uid and token from SPUtils
 * with the activity as context, run the request through SchedulerMapTransformer and keep the
 * subscription in compositeSubscription. Completion calls onSucceed and failure calls onError,
 * while onNext maps status 200 to a view callback and statuses 5 and -1 to fixed toasts.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerAndDriverOrderAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.model.entity.StrokeIdBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class DriverOrderPresenter extends BasePresenter<PassengerAndDriverOrderAty> {
    public DriverOrderPresenter() {
    }
    /**
     * page selects which page of the list is requested, and is_driver is both sent to the server
     * and passed back to the view; the last request argument is fixed at 11.
     */
    public void GetRouteList(int page, int is_driver) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getRoutelist((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), page, is_driver,11)
                .compose(new SchedulerMapTransformer<OrderEntity>(mView.getApplicationContext()))
                .subscribe(new Observer<OrderEntity>() {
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
                    public void onNext(OrderEntity messagessBean) {
                        if (messagessBean.getStatus() == 200) {
                            // Returning is_driver with the data lets the view put the page into
                            // the driver or the passenger list.
                            mView.GetrouteListSuccess(messagessBean.getData(), is_driver);
                        }else if (messagessBean.getStatus() ==5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        }else if (messagessBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }
    /**
     * Asks the server which stroke an order belongs to, so the view can go on to stroke-based
     * screens with that id.
     */
    public void GetStrokeid(int order_id) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getStrokeid((int) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""),order_id)
                .compose(new SchedulerMapTransformer<StrokeIdBean>(mView))
                .subscribe(new Observer<StrokeIdBean>() {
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
                    public void onNext(StrokeIdBean messagessBean) {
                        if (messagessBean.getStatus() == 200) {
                            // Only the stroke id is taken from the data; the view gets nothing
                            // when the status is not 200.
                            mView.GetStrokeodSuccess(messagessBean.getData().getStroke_id());
                        }else if (messagessBean.getStatus() ==5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        }else if (messagessBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }
}
