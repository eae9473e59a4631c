/*
 * Submits a real-name and identity-card check for RelanameAuthAty. SignOut shows the loading state
 * and sends the stored uid and token, with real_name and identity_card, to ApiModel.relaname. The
 * data of a 200 reply goes to RelanameSuccess, and onCompleted or onError ends the loading state.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.RelanameAuthAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.RelanameAuthBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class RelanameAuthPresenter extends BasePresenter<RelanameAuthAty> {

    /**
     * real_name and identity_card are sent without any check here, so empty values reach the
     * server.
     */
    public void SignOut(String real_name, String identity_card) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().relaname((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""), real_name, identity_card)
                        .compose(new SchedulerMapTransformer<RelanameAuthBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<RelanameAuthBean>() {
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
                                       public void onNext(RelanameAuthBean messagessBean) {

                                           // There is no toast or callback for other statuses; the
                                           // user only sees loading end through onSucceed.
                                           if (messagessBean.getStatus() == 200) {
                                               mView.RelanameSuccess(messagessBean.getData());
                                           }
                                       }
                                   }
                        ));
    }

}
