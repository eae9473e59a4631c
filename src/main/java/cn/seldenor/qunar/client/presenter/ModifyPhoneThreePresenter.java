/*
 * Submits a new mobile number and its verification code, with the stored uid and token, through
 * modifyPhoneNumber as the final step of changing the bound phone number. showLoading comes first,
 * and onCompleted or onError closes the loading state. Only status 200 calls
 * onModifyPhoneNumberSuccess, and any other status passes without a message.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.ui.fragment.ModifyPhoneThreeFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ModifyPhoneThreePresenter extends BasePresenter<ModifyPhoneThreeFragment> {

    /**
     * Neither argument is checked here, so an empty or malformed value is sent to the server as
     * given.
     */
    public void changePhoneNumber(String mobile, String verificationCode) {
        mView.showLoading();
        compositeSubscription.add(ApiModel
                .getInstance()
                .modifyPhoneNumber(
                        (Integer) SPUtils.get(mView.getContext(), "uid", 0),
                        (String) SPUtils.get(mView.getContext(), "token", ""),
                        mobile,
                        verificationCode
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
                        // Success is reported only for status 200; any other status reaches the
                        // fragment only as onSucceed from onCompleted.
                        if (baseBean.getStatus() == 200) {
                            mView.onModifyPhoneNumberSuccess();
                        }
                    }
                })
        );
    }
}
