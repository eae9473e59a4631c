/*
 * Loads one page of the signed-in user's route orders for the MyRouteAty screen. GetRouteList
 * first shows the loading state, then reads the stored uid and token and calls
 * ApiModel.getRoutelist. An RxJava Observer handles the reply: the server status decides whether
 * data goes to the view or a toast is shown, and onCompleted or onError ends the loading state.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.MyRouteAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class MyRoutePresenter extends BasePresenter<MyRouteAty> {

    /**
     * page and is_driver are forwarded unchanged; nothing here checks their range.
     */
    public void GetRouteList(int page, int is_driver) {
        mView.showLoading();
        // The casts require uid to be stored as an Integer and token as a String, or a
        // ClassCastException is thrown before any request is made. The trailing 0 is a fixed
        // argument.
        compositeSubscription.add(
                ApiModel.getInstance().getRoutelist((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), page, is_driver, 0)
                        .compose(new SchedulerMapTransformer<OrderEntity>(mView.getApplicationContext()))
                        .subscribe(new Observer<OrderEntity>() {
                                       @Override
                                       public void onCompleted() {
                                           // Under the RxJava contract this runs after onNext, so
                                           // onSucceed is called for every status, not only 200.
                                           mView.onSucceed();
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           mView.onError();
                                           // On failure the view gets getErrorInfo in addition to
                                           // onError.
                                           mView.getErrorInfo();
                                           e.printStackTrace();
                                       }

                                       @Override
                                       public void onNext(OrderEntity messagessBean) {

                                           // Only status 200 passes data to the view. Statuses 5
                                           // and -1 show a toast, and any other status shows
                                           // nothing.
                                           if (messagessBean.getStatus() == 200) {
                                               mView.GetrouteListSuccess(messagessBean.getData());
                                           } else if (messagessBean.getStatus() == 5) {
                                               ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                           } else if (messagessBean.getStatus() == -1) {
                                               ToastSingleUtil.showShort(mView, "参数填写不合法");
                                           }
                                       }
                                   }
                        ));
    }


}
