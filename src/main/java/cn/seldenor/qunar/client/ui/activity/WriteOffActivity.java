/*
 * Shows the account-closing layout with a WriteOffPresenter attached. No view is wired in this
 * class.
 */
package cn.seldenor.qunar.client.ui.activity;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.WriteOffPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;

/**
 * 注销账户（WriteOffPresenter 的界面；注销尚无接口）
 */
public class WriteOffActivity extends BaseActivity<WriteOffActivity, WriteOffPresenter> {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_write_off;
    }

    @Override
    protected WriteOffPresenter initPresenter() {
        return new WriteOffPresenter();
    }
}
