/*
 * Handles sign-up for RegisterActivity in two steps. ObtainVerificationCode requests a code for
 * the phone number, then RegisterPresener sends the form with that code, the stored position and
 * device identifiers. Both methods validate input first; on the first failed check they show a
 * toast and return without a request. In each RxJava Observer, onNext maps the server status
 * either to a view callback on 200 or to a toast, while onCompleted and onError end the loading
 * state.
 */
package cn.seldenor.qunar.client.presenter;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.ui.activity.RegisterActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DevicesUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class RegisterPresenter extends BasePresenter<RegisterActivity> {

    /**
     * 获取验证码
     **/
    public void ObtainVerificationCode(String mobile_phone) {
        // The empty check and the 11-character length are the only phone checks; digits are not
        // verified.
        if (StringUtils.isEmpty(mobile_phone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
        } else if (mobile_phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else {
            mView.showLoading();
            compositeSubscription.add(
                    ApiModel.getInstance()
                            .ObtainCode(mobile_phone, 1)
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
                                    // Statuses 3, 5 and -1 each get their own toast, and any other
                                    // non-200 status shows nothing.
                                    if (baseBean.getStatus() == 200) {
                                        mView.ObtainSuccess();
                                    } else if (baseBean.getStatus() == 3) {
                                        ToastSingleUtil.showShort(mView, "手机号码已经存在");
                                    } else if (baseBean.getStatus() == 5) {
                                        ToastSingleUtil.showShort(mView, "手机号码格式错误");
                                    } else if (baseBean.getStatus() == -1) {
                                        ToastSingleUtil.showShort(mView, "参数填写不合法");
                                    }
                                }
                            })
            );
        }
    }


    /***
     * 注册
     */
    public void RegisterPresener(String mobile_phone, String password, String confirm_password, String nick_name, String verify_code) {

        // The checks run in this order and stop at the first failure: phone empty, phone length,
        // password empty, confirmation empty, confirmation mismatch, nick_name empty, code empty.
        // For example, a valid phone with password "a" and confirmation "b" stops at the mismatch
        // toast before nick_name is looked at.
        if (StringUtils.isEmpty(mobile_phone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
        } else if (mobile_phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else if (StringUtils.isEmpty(password)) {
            ToastSingleUtil.showShort(mView, R.string.password_not_empty);
        } else if (StringUtils.isEmpty(confirm_password)) {
            ToastSingleUtil.showShort(mView, R.string.password_not_empty);
        } else if (!(confirm_password.equals(password))) {
            ToastSingleUtil.showShort(mView, R.string.psw_not_empty);
        } else if (StringUtils.isEmpty(nick_name)) {
            ToastSingleUtil.showShort(mView, R.string.realname_not_empty);
        } else if (StringUtils.isEmpty(verify_code)) {
            ToastSingleUtil.showShort(mView, R.string.yzm_not_empty);
        } else {
            mView.showLoading();
            String login_mac = DevicesUtil.getMobileMAC(mView);
            String login_imsi = DevicesUtil.getIMSI(mView);
            String login_imei = DevicesUtil.getIMEI(mView);
            // device_id gets an empty string as its fallback when nothing is stored under
            // DeviceId.
            String device_id = (String) SPUtils.get(mView, "DeviceId", "");
            // lat and lon are parsed from stored strings, with "0" as the fallback, so a missing
            // position is sent as 0.0. A stored non-numeric string throws NumberFormatException
            // while the arguments are evaluated, before the request exists, and this method does
            // not catch it.
            compositeSubscription.add(ApiModel.getInstance().Register(mobile_phone, password, confirm_password, nick_name, verify_code,
                    device_id, Double.parseDouble((String) SPUtils.get(mView.getApplicationContext(), "lat", "0")),
                    Double.parseDouble((String) SPUtils.get(mView.getApplicationContext(), "lon", "0")), login_mac, login_imsi, login_imei)
                    .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                    .subscribe(new Observer<UserEntry>() {
                                   @Override
                                   public void onCompleted() {
                                       // This runs after onNext, so the loading state ends whether
                                       // registration succeeded or a status toast was shown.
                                       mView.onSucceed();
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                       mView.onError();
                                       // The trace is printed after the view is notified, so the
                                       // view's error state does not wait on logging.
                                       e.printStackTrace();
                                   }

                                   @Override
                                   public void onNext(UserEntry messagessBean) {

                                       // On 200 the whole UserEntry goes to RegisterSuccess.
                                       // Statuses 2, 3, 4, 5 and -1 each map to their own toast,
                                       // and any other code shows nothing.
                                       if (messagessBean.getStatus() == 200) {
                                           mView.RegisterSuccess(messagessBean);
                                       } else if (messagessBean.getStatus() == 2) {
                                           ToastSingleUtil.showShort(mView, "昵称已经存在");
                                       } else if (messagessBean.getStatus() == 3) {
                                           ToastSingleUtil.showShort(mView, "手机号码已经存在");
                                       } else if (messagessBean.getStatus() == 4) {
                                           ToastSingleUtil.showShort(mView, "密码不一致");
                                       } else if (messagessBean.getStatus() == 5) {
                                           ToastSingleUtil.showShort(mView, "'手机号码格式错误");
                                       } else if (messagessBean.getStatus() == -1) {
                                           ToastSingleUtil.showShort(mView, "'验证失败");
                                       }
                                   }
                               }
                    ));
        }

    }

}
