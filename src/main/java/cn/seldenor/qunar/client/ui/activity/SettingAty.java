/*
 * Routes each settings row. The two account rows open their own screens, the update row sends the
 * installed version code to the presenter, and the sign-out row asks the presenter to sign out.
 * onCheckUpdateInfoSuccess offers the newer version in a dialog, and SignOutSuccess clears the
 * stored session before closing.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.base.App;
import cn.seldenor.qunar.client.presenter.SignOutPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.utils.DownloadApkUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 设置：修改登录密码、更换手机号、检查更新、退出登录
 */
public class SettingAty extends BaseActivity<SettingAty, SignOutPresenter> implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected SignOutPresenter initPresenter() {
        return new SignOutPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.tv_modify_password).setOnClickListener(this);
        findViewById(R.id.tv_modify_phone).setOnClickListener(this);
        findViewById(R.id.tv_check_update).setOnClickListener(this);
        findViewById(R.id.tv_sign_out).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_modify_password:
                toActivity(ModifyLoginPasswordActivity.class);
                break;
            case R.id.tv_modify_phone:
                toActivity(ModifyPhoneActivity.class);
                break;
            case R.id.tv_check_update:
                try {
                    // Sends the installed versionCode. If the app's own package info cannot be
                    // read, no check is made and only the stack trace is printed.
                    mPresenter.checkUpdateInfo(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_sign_out:
                mPresenter.SignOut();
                break;
        }
    }

    /**
     * 退出登录：清除本地登录信息，回到首页
     */
    public void SignOutSuccess() {
        // Removes the push alias for the stored DeviceId first. Then isLogin, uid and token go
        // back to signed-out values and the in-memory user is dropped, so later reads find no
        // session.
        App.getInstance().removeAlibabaAlias((String) SPUtils.get(this, "DeviceId", ""));
        SPUtils.put(this, "isLogin", false);
        SPUtils.put(this, "uid", 0);
        SPUtils.put(this, "token", "");
        App.setUser(null);
        finish();
    }

    public void onCheckUpdateInfoSuccess(final UpdateInfoBean.DataBean data) {
        // The title shows the new version and the body shows its description. 立即更新 downloads from
        // the given URL with the application context, so the download is not tied to this screen,
        // and 暂不更新 only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("发现新版本" + data.getVersion())
                .setMessage(data.getDescription())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadApkUtils.getInstance().downloadApk(getApplicationContext(), data.getUrl());
                    }
                })
                .setNegativeButton("暂不更新", null)
                .show();
    }
}
