/*
 * Serves the SettingAty screen with two independent requests. SignOut sends the stored uid and
 * token to ApiModel.signOut and calls SignOutSuccess on status 200. checkUpdateInfo sends
 * versionCode to ApiModel.checkUpdateInfo and passes the data of a 200 reply to
 * onCheckUpdateInfoSuccess. Each shows the loading state first, and its Observer ends it in
 * onCompleted or onError.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.ui.activity.SettingAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class SignOutPresenter extends BasePresenter<SettingAty> {

    /**
     * Nothing stored is cleared here; on 200 the presenter only calls SignOutSuccess, and any
     * clearing is left to the view.
     */
    public void SignOut() {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().signOut((Integer) SPUtils.get(mView, "uid", 0), (String) SPUtils.get(mView, "token", ""))
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<BaseBean>() {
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
                                       public void onNext(BaseBean messagessBean) {

                                           if (messagessBean.getStatus() == 200) {
                                               // Other statuses get no callback or toast, so the
                                               // view only sees onSucceed.
                                               mView.SignOutSuccess();
                                           }
                                       }
                                   }
                        ));
    }

    public void checkUpdateInfo(int versionCode) {
        mView.showLoading();
        compositeSubscription.add(
                ApiModel.getInstance().checkUpdateInfo(1, 0, versionCode)
                        .compose(new SchedulerMapTransformer<UpdateInfoBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<UpdateInfoBean>() {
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
                            public void onNext(UpdateInfoBean updateInfoBean) {
                                // Only 200 and 53 are handled; any other status shows nothing
                                // beyond onSucceed.
                                if (updateInfoBean.getStatus() == 200) {
                                    mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                                } else if (updateInfoBean.getStatus() == 53) {
                                    // For status 53 the toast text is the entry at index 53 of the
                                    // R.array.status string array. That array must hold at least
                                    // 54 entries, or an ArrayIndexOutOfBoundsException is thrown
                                    // inside onNext.
                                    ToastSingleUtil.showShort(mView.getApplicationContext(),
                                            mView.getApplicationContext().getResources().getStringArray(R.array.status)[updateInfoBean.getStatus()]);
                                }
                            }
                        }));
    }

}
