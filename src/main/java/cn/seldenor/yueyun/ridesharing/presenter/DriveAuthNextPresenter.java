/*
 * Validates the vehicle-licence form of the driver certification flow and, once every check
 * passes, sends it through ApiModel.Drivinglicensecertify with the stored uid and token. The
 * checks stop at the first failing field and report it with a toast. The request's subscription is
 * kept in compositeSubscription. The Rx callbacks report back to the DriverAuthNextAty view:
 * terminal events go to onSucceed or onError, and the response status picks either the success
 * callback or a message.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverAuthNextAty;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.AuthBean;
import vellanix.ezcx.net.apublic.utils.CheckTextUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class DriveAuthNextPresenter extends BasePresenter<DriverAuthNextAty> {
    public boolean isName(String name) {
        String regex = "";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(name);
        return m.matches();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: owner name length,
     * CheckTextUtil, both photo paths when OCR is on, brand, registration date, then engine
     * number. A null owner_name throws from length() before any toast. When CheckTextUtil's check
     * returns false, nothing further happens here and no request is sent.
     */
    public void DriveAuth(String licence_plate, String owner_name, String vehicle_brand, long vehicle_registration_date, String engine_number, int certify_id, String driving_permit_photo, String mLicenceSidePath) {
        // When Constant.OCR_CONTROLLER is false, the photo checks are skipped, so both photo paths
        // may be empty on submit.
        boolean ocr = Constant.OCR_CONTROLLER;

        // A one-character name stops here; two or more characters move on to CheckTextUtil.
        if (owner_name.length() < 2) {
            Toast.makeText(mView, R.string.ralename_no_num, Toast.LENGTH_SHORT).show();
        } else if (CheckTextUtil.getInstance(mView).check(owner_name)) {
            if (ocr) {
                if (TextUtils.isEmpty(driving_permit_photo)) {
                    Toast.makeText(mView, "请上传行驶证主页", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(mLicenceSidePath)) {
                    Toast.makeText(mView, "请上传行驶证副页", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (StringUtils.isEmpty(vehicle_brand)) {
                ToastSingleUtil.showShort(mView, R.string.selsect_cartype);
            } else if (vehicle_registration_date == 0) {
                // A registration date of 0 is taken as not chosen; any other long value, negative
                // ones included, passes.
                ToastSingleUtil.showShort(mView, R.string.selsect_no_time);
            } else if (StringUtils.isEmpty(engine_number)) {
                ToastSingleUtil.showShort(mView, R.string.selsect_engine_number);
            } else {
                // Loading is shown only after every check has passed, just before the request
                // starts.
                mView.showLoading();
                // uid and token are read from SPUtils on each submit rather than held in the
                // presenter.
                compositeSubscription.add(
                        ApiModel.getInstance().Drivinglicensecertify(
                                (Integer) SPUtils.get(mView, "uid", 0),
                                (String) SPUtils.get(mView, "token", ""), licence_plate, owner_name, vehicle_brand, vehicle_registration_date, engine_number, certify_id, driving_permit_photo, mLicenceSidePath)
                                .compose(new SchedulerMapTransformer<AuthBean>(mView.getApplicationContext()))
                                .subscribe(new rx.Observer<AuthBean>() {
                                    // Under the Rx contract, onCompleted follows onNext when the
                                    // request succeeds, so onSucceed also runs after a non-200
                                    // status. A failed request calls only onError.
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
                                        // Only status 200 moves the flow on. Status 17 and 18 tell
                                        // the user the certification is under review or already
                                        // approved and must not be sent again, and 19 reports a
                                        // failed image upload. A status matching none of these
                                        // branches shows nothing.
                                        if (messagessBean.getStatus() == 200) {
                                            mView.DriverAuthNextSuccess();
                                        } else if (messagessBean.getStatus() == 11) {
                                            ToastSingleUtil.showShort(mView, "");
                                        } else if (messagessBean.getStatus() == 17) {
                                            ToastSingleUtil.showShort(mView, "认证正在审核中，请勿重复提交");
                                        } else if (messagessBean.getStatus() == 18) {
                                            ToastSingleUtil.showShort(mView, "认证已经通过审核，请勿重复提交");
                                        } else if (messagessBean.getStatus() == 19) {
                                            ToastSingleUtil.showShort(mView, "上传图片失败");
                                        }
                                    }
                                }));
            }
        }
    }
}
