/*
 * Sends the verification code and the new password, together with the stored uid and token, to
 * changeLoginPassword as the second step of changing the login password. showLoading runs before
 * the request, and onCompleted or onError ends it. Only status 200 calls
 * onChangeLoginPasswordSuccess.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.fragment.ModifyLoginPwdTwoFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ModifyLoginPwdTwoPresenter extends BasePresenter<ModifyLoginPwdTwoFragment> {
    //修改登录密码
    public void changeLoginPassword(String verificationCode, String newPassword) {
        mView.showLoading();
        compositeSubscription.add(ApiModel
                .getInstance()
                .changeLoginPassword(
                        (Integer) SPUtils.get(mView.getContext(), "uid", 0),
                        (String) SPUtils.get(mView.getContext(), "token", ""),
                        verificationCode,
                        newPassword
                )
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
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
                    public void onNext(BaseBean baseBean) {
                        // On a non-200 status the fragment receives only onSucceed from
                        // onCompleted, with no separate failure callback.
                        if (baseBean.getStatus() == 200) {
                            mView.onChangeLoginPasswordSuccess();
                        }
                    }
                })
        );
    }
}
