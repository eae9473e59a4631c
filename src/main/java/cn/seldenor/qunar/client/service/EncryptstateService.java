package cn.seldenor.qunar.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.seldenor.qunar.client.presenter.GetConfigurationPresenter;
import cn.seldenor.qunar.client.presenter.view.ConfigView;

/**
 * Loads the runtime configuration while the home screen runs: whether requests are encrypted,
 * the service phone and page, and the hosts of the order socket and of Redis.
 */
public class EncryptstateService extends Service implements ConfigView {

    private GetConfigurationPresenter mPresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        mPresenter = new GetConfigurationPresenter(this, this);
        mPresenter.getEncryptstate();
        mPresenter.getConfigInfo();
    }

    @Override
    public void getConfigSuccess() {
    }

    @Override
    public void onDestroy() {
        mPresenter.detach();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
