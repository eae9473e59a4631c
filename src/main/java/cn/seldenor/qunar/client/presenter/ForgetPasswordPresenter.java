/*
 * Handles phone-based password recovery for ForgetPasswordActivity in two steps: request an SMS
 * code, then submit the code with a new password. Both methods check input locally first. The
 * first check that fails shows a string-resource toast, and nothing is sent. After a request,
 * known server statuses become specific toasts, while unknown statuses show nothing beyond the
 * completion callback.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.ui.activity.ForgetPasswordActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordActivity> {

    /**
     * The phone number must be non-empty and exactly 11 characters long. For example, "13800" has
     * length 5 and gets the phone_right toast. The digits themselves are not validated. The
     * literal 3 is passed to ObtainCode unchanged.
     */
    public void ObtainVerificationCode(String userName) {
// 获取验证码
        if (StringUtils.isEmpty(userName)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
        } else if (userName.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else {
            mView.showLoading();
            compositeSubscription.add(ApiModel.getInstance()
                    .ObtainCode(userName, 3)
                    .compose(new SchedulerMapTransformer<BaseBean>(mView))
                    .subscribe(new Observer<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            mView.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.onError();
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            // Statuses 200, 5 and -1 are handled. Any other status gives no toast,
                            // though onSucceed still follows.
                            if (baseBean.getStatus() == 200) {
                                mView.ObtainSuccess();
                            } else if (baseBean.getStatus() == 5) {
                                ToastSingleUtil.showShort(mView, "手机号码格式错误");
                            } else if (baseBean.getStatus() == -1) {
                                ToastSingleUtil.showShort(mView, "参数填写不合法");
                            }
                        }
                    }));
        }
    }

    /**
     * Checks run in this order: user empty, length not 11, pass empty, secondpass empty, code
     * empty. Whether pass equals secondpass is left to the server, which reports a mismatch as
     * status 4.
     */
    public void ForgetPassword(String userName, String yzm, String pass, String secondpass) {
// 找回密码
        // 验证用户名是否合法
        if (StringUtils.isEmpty(userName)) {
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
        } else if (userName.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else if (StringUtils.isEmpty(pass)) {
            ToastSingleUtil.showShort(mView, R.string.newpass_not_empty);
        } else if (StringUtils.isEmpty(secondpass)) {
            ToastSingleUtil.showShort(mView, R.string.newpass_not_empty);
        } else if (StringUtils.isEmpty(yzm)) {
            ToastSingleUtil.showShort(mView, R.string.yzm_not_empty);
        } else {
            mView.showLoading();
            compositeSubscription.add(ApiModel.getInstance()
                    .ForgetPassword(userName, yzm, pass, secondpass)
                    .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                    .subscribe(new Observer<UserEntry>() {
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
                        public void onNext(UserEntry messagessBean) {
                            // Maps status 200 to success, 4 to a password-mismatch toast, -1 to an
                            // invalid-parameters toast, and 11 to a user-not-found toast. Any
                            // other status is silent.
                            if (messagessBean.getStatus() == 200) {
                                mView.FindSuccess();
                            } else if (messagessBean.getStatus() == 4) {
                                ToastSingleUtil.showShort(mView, "密码不一致");
                            } else if (messagessBean.getStatus() == -1) {
                                ToastSingleUtil.showShort(mView, "参数填写不合法");
                            } else if (messagessBean.getStatus() == 11) {
                                ToastSingleUtil.showShort(mView, "用户不存在");
                            }
                        }
                    }));
        }
    }
}
