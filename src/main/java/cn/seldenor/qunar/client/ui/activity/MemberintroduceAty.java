/*
 * Shows a static member introduction page: the layout comes from getLayoutResId, onCreate only
 * sets the title, and there is no presenter.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.os.Bundle;

import cn.seldenor.qunar.client.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

public class MemberintroduceAty extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.regular_members, "", false, 0, null);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_introduce;
    }



}
