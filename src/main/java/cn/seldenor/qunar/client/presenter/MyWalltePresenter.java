/*
 * Fetches the signed-in user's transaction records for the BalenceAty screen.
 * GettransactionrecordList shows the loading state and sends the stored uid and token to
 * ApiModel.gettransactionrecordlist, together with the caller's by_no, status and date. An RxJava
 * Observer watches the reply. Status 200 hands the whole bean to the view, not just its data, and
 * statuses 5 and -1 produce a toast. Completion or failure ends the loading state.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.BalenceAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class MyWalltePresenter extends BasePresenter<BalenceAty> {

    /**
     * by_no, status and date are sent exactly as given; this method does not validate them.
     */
    public void GettransactionrecordList(int by_no, int status, String date) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().gettransactionrecordlist((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), by_no, status, date)
                        .compose(new SchedulerMapTransformer<TransactionRecordBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<TransactionRecordBean>() {
                                       @Override
                                       public void onCompleted() {
                                           // This runs after onNext, so the loading state ends
                                           // even when the status was an error code.
                                           mView.onSucceed();
                                       }

                                       @Override
                                       public void onError(Throwable e) {
                                           mView.onError();
                                           e.printStackTrace();
                                       }

                                       @Override
                                       public void onNext(TransactionRecordBean messagessBean) {

                                           // Statuses other than 200, 5 and -1 fall through
                                           // silently, and the view then sees only onSucceed.
                                           if (messagessBean.getStatus() == 200) {
                                               mView.GettransactionrecordListSuccess(messagessBean);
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
