/*
 * Asks the server to send a verification code to a mobile number for the signed-in user, as the
 * first step of changing the login password. The request carries the stored uid and token and the
 * fixed value 2 as its last argument. A 200 status notifies the fragment and shows a toast.
 * onCompleted and onError end the loading state in every case.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.ui.fragment.ModifyLoginPwdOneFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class ModifyLoginPwdOnePresenter extends BasePresenter<ModifyLoginPwdOneFragment> {
    //获取验证码
    public void getVerificationCode(String mobile) {
        mView.showLoading();
        // The casts expect uid to be stored as an Integer and token as a String; any other stored
        // type throws ClassCastException before a request is made.
        compositeSubscription.add(ApiModel
                .getInstance()
                .sendverifycodebyuid(
                        (Integer) SPUtils.get(mView.getContext(), "uid", 0),
                        (String) SPUtils.get(mView.getContext(), "token", ""),
                        mobile, 2
                )
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getContext()))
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
                        if (baseBean.getStatus() == 200) {
                            mView.onGetVerificationCodeSuccess();
                            // The toast takes the application context from getActivity(), so the
                            // fragment must still be attached when the response arrives.
                            ToastSingleUtil.showShort(mView.getActivity().getApplicationContext(), mView.getString(R.string.verification_code_has_send));
                        }
                    }
                })
        );
    }
}
