package cn.seldenor.qunar.client.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.CheckVersionPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * The launch screen: the licence check first, and only when it passes the update check, the car
 * types, then the first-run guide or the advert.
 */
public class SplashActivity extends BaseActivity<SplashActivity, CheckVersionPresenter> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected CheckVersionPresenter initPresenter() {
        return new CheckVersionPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        // A refused licence keeps the app here.
        if (!mPresenter.checkAuthorizetion()) {
            return;
        }
        try {
            mPresenter.checkUpdateInfo(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            redirectto();
        }
    }

    /**
     * A newer version exists: the home screen offers it, so the launch goes on.
     */
    public void onCheckUpdateInfoSuccess(UpdateInfoBean.DataBean data) {
        redirectto();
    }

    @Override
    public void onError() {
        super.onError();
        redirectto();
    }

    public void redirectto() {
        mPresenter.getCarType();
        if ((boolean) SPUtils.get(this, Constant.SP_ISFIRSTRUN, true)) {
            startActivity(new Intent(this, LeadActivity.class));
            finish();
        } else {
            mPresenter.checkAdvert();
        }
    }

    /**
     * Called from the licence check's worker thread.
     */
    public void showDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(SplashActivity.this).setMessage(msg).setCancelable(false).show();
            }
        });
    }
}
