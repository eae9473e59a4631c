/*
 * Validates the driver's-licence form of the driver certification flow and, once every check
 * passes, sends it through ApiModel.Drivinglicencecertify with the stored uid and token. Each
 * check shows a toast and stops at the first failure. The real name must pass a length check, the
 * Chinese-character test in isName and CheckTextUtil before the licence fields are looked at. Rx
 * callbacks report to the DriverAuthAty view, and the response status picks one of three outcomes:
 * a success callback with the returned data, a message, or a force-offline broadcast.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthAty;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.AuthBean;
import vellanix.ezcx.net.apublic.utils.CheckTextUtil;
import vellanix.ezcx.net.apublic.utils.IsIdCard;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class DriveAuthPresenter extends BasePresenter<DriverAuthAty> {

    public boolean isName(String name) {
        String regex = "[\u4e00-\u9fa5]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(name);
        return m.matches();
    }

    /**
     * Order of checks: name length, Chinese-only name, CheckTextUtil, licence number present,
     * IsIdCard format, receive date, photo for a new entry, both pages when OCR is on, city, then
     * age. When CheckTextUtil's check returns false, the method ends without sending anything.
     */
    public void DriveAuth(String real_name, String driving_license_number, long receive_date,
                          int is_modify, int certify_id, String driving_license_photo, String city_name
            , String age, int gender, String mLicenceSidePath) {
        boolean ocr = Constant.OCR_CONTROLLER;
        if (real_name.length() < 2) {
            Toast.makeText(mView, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
        } else if (!isName(real_name)) {
            Toast.makeText(mView, R.string.ralename_no_chinase, Toast.LENGTH_SHORT).show();
        } else if (CheckTextUtil.getInstance(mView).check(real_name)) {
            if (StringUtils.isEmpty(driving_license_number)) {
                ToastSingleUtil.showShort(mView, R.string.driving_licence_no_num);
            } else if (!IsIdCard.isIdCard(driving_license_number)) {
                // The licence number is checked with the ID-card test, so it must be in that
                // format to go on.
                Toast.makeText(mView, R.string.driving_licence, Toast.LENGTH_SHORT).show();
            } else if (receive_date == 0) {
                // A receive date of 0 is taken as not chosen.
                ToastSingleUtil.showShort(mView, R.string.selsect_no_time);
            } else if (is_modify == 0 && TextUtils.isEmpty(driving_license_photo)) {
                ToastSingleUtil.showShort(mView, "请上传驾驶证图片");
            } else {
                // When is_modify is nonzero, a missing licence photo passes the check above. If
                // OCR is on, this block still requires it. With OCR off, an edit can be sent with
                // no photo at all.
                if (ocr) {
                    if (TextUtils.isEmpty(driving_license_photo)) {
                        ToastSingleUtil.showShort(mView, "请上传驾驶证主页");
                        return;
                    }
                    if (TextUtils.isEmpty(mLicenceSidePath)) {
                        ToastSingleUtil.showShort(mView, "请上传驾驶证副页");
                        return;
                    }
                }
                // An empty city_name or age ends the method without a request; only when both are
                // present is loading shown and the request sent.
                if (TextUtils.isEmpty(city_name)) {
                    ToastSingleUtil.showShort(mView, "");
                    return;
                }
                if (TextUtils.isEmpty(age)) {
                    ToastSingleUtil.showShort(mView, "");
                } else {
                    mView.showLoading();
                    compositeSubscription.add(
                            ApiModel.getInstance().Drivinglicencecertify(
                                    (Integer) SPUtils.get(mView, "uid", 0),
                                    (String) SPUtils.get(mView, "token", ""), real_name, driving_license_number, receive_date, is_modify, certify_id, driving_license_photo, city_name, age, gender, mLicenceSidePath)
                                    .compose(new SchedulerMapTransformer<AuthBean>(mView.getApplicationContext()))
                                    .subscribe(new rx.Observer<AuthBean>() {
                                        // onCompleted follows onNext when the request succeeds, so
                                        // onSucceed runs whatever the status. A failed request
                                        // calls only onError.
                                        @Override
                                        public void onCompleted() {
                                            mView.onSucceed();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            mView.onError();
                                            ThrowableExtension.printStackTrace(e);
                                        }

                                        @Override
                                        public void onNext(AuthBean messagessBean) {
                                            // Status 200 hands the returned data to the view.
                                            // Status 17, 18 and 19 report a pending review, an
                                            // approval already given and a failed image upload.
                                            // Status 16 broadcasts the FORCE_OFFLINE action for
                                            // receivers elsewhere to handle. Unmatched statuses
                                            // show nothing.
                                            if (messagessBean.getStatus() == 200) {
                                                mView.DriverAuthSuccess(messagessBean.getData());
                                            } else if (messagessBean.getStatus() == 11) {
                                                ToastSingleUtil.showShort(mView, "");
                                            } else if (messagessBean.getStatus() == 17) {
                                                ToastSingleUtil.showShort(mView, "认证正在审核中，请勿重复提交");
                                            } else if (messagessBean.getStatus() == 18) {
                                                ToastSingleUtil.showShort(mView, "认证已经通过审核，请勿重复提交");
                                            } else if (messagessBean.getStatus() == 19) {
                                                ToastSingleUtil.showShort(mView, "上传图片失败");
                                            } else if (messagessBean.getStatus() == 16) {
                                                mView.sendBroadcast(new Intent("cn.seldenor.qunar.client.FORCE_OFFLINE"));
                                            }
                                        }
                                    }));
                }
            }
        }
    }
}
