/*
 * Shows the owner reauthentication layout, with the owner-auth title set after the base onCreate.
 * It uses no presenter, since initPresenter returns null, and has no logic of its own.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.os.Bundle;

import cn.seldenor.yueyun.ridesharing.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

public class UpdateOwnerAuthAty extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
        设置标题
         */
        setTitle(R.string.ride_owner_auth,"",false,0,null);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ride_driver_reauthentication;
    }


}
