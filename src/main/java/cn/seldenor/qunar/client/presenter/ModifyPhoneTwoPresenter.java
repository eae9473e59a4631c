/*
 * Requests a verification code for a new phone number during a phone change. It calls
 * sendverifycodebyuid with the stored uid and token and the fixed last argument 6. The flow
 * matches ModifyLoginPwdOnePresenter except for that argument and the missing toast on success.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.fragment.ModifyPhoneTwoFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ModifyPhoneTwoPresenter extends BasePresenter<ModifyPhoneTwoFragment> {
    //获取验证码
    public void getVerificationCode(String mobile) {
        mView.showLoading();
        compositeSubscription.add(ApiModel
                .getInstance()
                .sendverifycodebyuid(
                        (Integer) SPUtils.get(mView.getContext(), "uid", 0),
                        (String) SPUtils.get(mView.getContext(), "token", ""),
                        mobile,
                        6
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
                        // Only status 200 calls onGetVerificationCodeSuccess, and any other status
                        // shows nothing here.
                        if (baseBean.getStatus() == 200) {
                            mView.onGetVerificationCodeSuccess();
                        }
                    }
                })
        );
    }
}
