/*
 * Drives login by phone number and one-time code for PhoneLoginActivity. ObtainVerificationCode
 * validates the number and requests a code. PhoneLogin validates the same way, then builds a
 * request map holding the code, an optional position and device identifiers, and posts it. Each
 * request shows the loading state first and ends it in onCompleted or onError. The view's success
 * method is called only on status 200. Nothing here requires a code to have been requested before
 * PhoneLogin runs.
 */
package cn.seldenor.qunar.client.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.ui.activity.PhoneLoginActivity;

import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DevicesUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class PhoneLoginPrensenter extends BasePresenter<PhoneLoginActivity> {
    /**
     * 发送验证码
     **/
    public void ObtainVerificationCode(String mobile_phone) {

        // Validation stops at the first failure, shows a toast and sends nothing. Only the length
        // is checked, so any 11 characters pass.
        if (TextUtils.isEmpty(mobile_phone)) {
            ToastSingleUtil.showShort(mView, "手机号码不能为空");
        } else if (mobile_phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else {
            mView.showLoading();
            compositeSubscription.add(
                    ApiModel.getInstance()
                            .ObtainCode(mobile_phone, 5)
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
                                    // Any non-200 reply is ignored apart from the onSucceed that
                                    // follows in onCompleted.
                                    if (baseBean.getStatus() == 200) {
                                        mView.ObtainSuccess();
                                    }
                                }
                            })
            );
        }
    }

    /**
     * verify_code is not checked here and is sent as given, even when it is empty.
     */
    public void PhoneLogin(String mobile_phone, String verify_code, double lat, double lon) {

        if (TextUtils.isEmpty(mobile_phone)) {
            ToastSingleUtil.showShort(mView, "手机号码不能为空");
        } else if (mobile_phone.length() != 11) {
            ToastSingleUtil.showShort(mView, R.string.phone_right);
        } else {

            String login_mac = DevicesUtil.getMobileMAC(mView);
            String login_imsi = DevicesUtil.getIMSI(mView);
            String login_imei = DevicesUtil.getIMEI(mView);
            // device_id gets an empty string as its fallback when nothing is stored under
            // DeviceId.
            String device_id = (String) SPUtils.get(mView, "DeviceId", "");

            Map<String, Object> map = new ArrayMap<>();
            map.put("mobile_phone", mobile_phone);
            map.put("verify_code", verify_code);
            // If either coordinate is zero, the position counts as absent and both keys are left
            // out. For example, lat 31.2 with lon 0 sends neither.
            if (lat != 0 && lon != 0) {
                map.put("lat", lat);
                map.put("lon", lon);
            }
            map.put("platform", "android");
            map.put("device_id", device_id);
            // is_driver is fixed to 0 for this login.
            map.put("is_driver", 0);
            map.put("login_mac", login_mac);
            map.put("login_imsi", login_imsi);
            map.put("login_imei", login_imei);
            // hardwarestring repeats the MAC value read above.
            map.put("hardwarestring", login_mac);

            // Loading is shown only after validation passes, so a rejected number never enters the
            // loading state.
            mView.showLoading();
            compositeSubscription.add(
                    ApiModel.getInstance()
                            .phoneLogin(map)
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
                                public void onNext(UserEntry userEntry) {
                                    // The whole UserEntry goes to loginSuccess; this presenter
                                    // stores nothing from it.
                                    if (userEntry.getStatus() == 200) {
                                        mView.loginSuccess(userEntry);
                                    }
                                }
                            })
            );
        }

    }
}
