/*
 * First step of the phone change. It shows the number stored under "mobile_phone" and, on next,
 * switches the host to step two. This step sends nothing.
 */
package cn.seldenor.qunar.client.ui.fragment;

import android.view.View;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.ui.activity.ModifyPhoneActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 更换手机号第一步：显示当前手机号
 */
public class ModifyPhoneOneFragment extends BaseFragment<ModifyPhoneOneFragment, BasePresenter<ModifyPhoneOneFragment>, ModifyPhoneActivity> {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_one;
    }

    @Override
    protected BasePresenter<ModifyPhoneOneFragment> initPresenter() {
        // There is no presenter because this step makes no request.
        return null;
    }

    @Override
    protected void initData() {
        super.initData();
        ((TextView) getView().findViewById(R.id.tv_phone)).setText((String) SPUtils.get(getContext(), "mobile_phone", ""));
        // Nothing is checked here; the tap only moves the host to fragment 2.
        getView().findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ModifyPhoneActivity) getActivity()).showFragment(2);
            }
        });
    }
}
