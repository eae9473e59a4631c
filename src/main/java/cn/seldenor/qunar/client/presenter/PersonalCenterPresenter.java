/*
 * Fetches the signed-in user's certification status for PersonalCenterAty. getAuthStatus reads uid
 * and token and calls RideModel.Authstatus. The data of a 200 reply goes to
 * onGetAuthStatusSuccess. No loading indicator is shown and failures are only printed, so the
 * screen stays unchanged when the request fails or returns any other status.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.activity.PersonalCenterAty;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PersonalCenterPresenter extends BasePresenter<PersonalCenterAty> {
    /**
     * uid and token are read through the application context, not the activity, with 0 and an
     * empty string passed as fallbacks.
     */
    public void getAuthStatus() {
        compositeSubscription.add(
                RideModel.getInstance().Authstatus(
                        (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                        .compose(new SchedulerMapTransformer<CertificationstatusBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<CertificationstatusBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(CertificationstatusBean strokeListBean) {
                                if (strokeListBean.getStatus() == 200) {
                                    mView.onGetAuthStatusSuccess(strokeListBean.getData());
                                }
                            }
                        })
        );
    }
}
