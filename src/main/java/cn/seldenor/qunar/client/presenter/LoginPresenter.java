/*
 * Checks the login screen's input and runs two server calls on LoginActivity: a verification-code
 * request and the login itself. Each method first checks the phone number, which must be non-empty
 * and exactly 11 characters long. When a check fails it shows a toast and sends no request. Valid
 * input calls showLoading and then subscribes through SchedulerMapTransformer. onCompleted and
 * onError report back through onSucceed or onError, and onNext acts on the response status.
 */
package cn.seldenor.qunar.client.presenter;

import android.text.TextUtils;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.ui.activity.LoginActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DevicesUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observable;
import rx.Observer;

/**
 * #登录界面逻辑
 */

public class LoginPresenter extends BasePresenter<LoginActivity> {

    /**
     * 发送验证码
     *
     * @param mobile_phone
     */
    public void sendObtain(String mobile_phone) {
        if (StringUtils.isEmpty(mobile_phone)) {
            ToastSingleUtil.showShort(mView, R.string.phone_not_empty);
        } else if (mobile_phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else {
            mView.showLoading();
            // The activity serves as the context for the transformer, and 5 is a fixed second
            // argument that this screen passes to ObtainCode.
            compositeSubscription.add(ApiModel.getInstance().ObtainCode(mobile_phone, 5)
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
                        public void onNext(final BaseBean baseBean) {
                            // Only status 200 calls ObtainSuccess. Any other status shows no
                            // message here, and onCompleted still calls onSucceed.
                            if (baseBean.getStatus() == 200) {
                                mView.ObtainSuccess();
                            }
                        }
                    }));
        }
    }


    /**
     * 登录
     *
     * @param mobile_phone
     * @param password
     * @param lat
     * @param lon
     */
    public void LoginPersener(String mobile_phone, String password, double lat, double lon, String vercode) {
        // token is a flag sent to Login. It stays 0 when vercode is null or empty and becomes 1
        // when a code was entered, e.g. "4821" gives 1.
        int token = 0;
        if (StringUtils.isEmpty(mobile_phone)) {
            ToastSingleUtil.showShort(mView, R.string.user_not_empty);
        } else if (mobile_phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else if (StringUtils.isEmpty(password)) {
            ToastSingleUtil.showShort(mView, R.string.pass_not_empty);
        } else {
            if (!TextUtils.isEmpty(vercode)) token = 1;
            mView.showLoading();
            // The device identifiers and the stored DeviceId are read only after validation
            // passes, and they go to Login together with lat and lon.
            String mobilemac = DevicesUtil.getMobileMAC(mView);
            String imsi = DevicesUtil.getIMSI(mView);
            String IMEI = DevicesUtil.getIMEI(mView);
            String DeviceId = (String) SPUtils.get(mView, "DeviceId", "");
            Observable<UserEntry> observable = ApiModel.getInstance().Login(
                    mobile_phone, password, lat, lon, DeviceId, mobilemac, imsi, IMEI, vercode, token);
            compositeSubscription.add(observable
                    .compose(new SchedulerMapTransformer<UserEntry>(mView))
                    .subscribe(new Observer<UserEntry>() {

                        @Override
                        public void onCompleted() {
                            mView.onSucceed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mView.onError();
                        }

                        @Override
                        public void onNext(UserEntry baseBean) {
                            // The status is matched against 200, 5, 7, 8 and -2. Any other value,
                            // e.g. 3, shows no toast, and only onSucceed from onCompleted reaches
                            // the activity.
                            if (baseBean.getStatus() == 200) {
                                mView.LoginSuccess(baseBean);
                            } else if (baseBean.getStatus() == 5) {
                                ToastSingleUtil.showShort(mView, "'手机号码格式错误");
                            } else if (baseBean.getStatus() == 7) {
                                ToastSingleUtil.showShort(mView, "该手机号码未注册");
                            } else if (baseBean.getStatus() == 8) {
                                ToastSingleUtil.showShort(mView, "账号密码错误");
                            } else if (baseBean.getStatus() == -2) {
                                ToastSingleUtil.showShort(mView, "密码错误次数过多，请输入验证码校验");
                                // Only status -2 also calls LoginError, so the activity can react
                                // in addition to the toast that asks for a verification code.
                                mView.LoginError();
                            }
                        }
                    }));
        }
    }


}
