/*
 * First step of the password change. It shows the stored mobile number and asks the presenter to
 * send a code to it. On the next tap it passes the typed code to the host activity and switches
 * the host to step two.
 */
package cn.seldenor.qunar.client.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.ModifyLoginPwdOnePresenter;
import cn.seldenor.qunar.client.ui.activity.ModifyLoginPasswordActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 修改登录密码第一步：验证码发到本人的手机号，填好后带到第二步
 */
public class ModifyLoginPwdOneFragment extends BaseFragment<ModifyLoginPwdOneFragment, ModifyLoginPwdOnePresenter, ModifyLoginPasswordActivity>
        implements View.OnClickListener {

    private TextView mTvGetCode;
    private EditText mEtCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_login_pwd_one;
    }

    @Override
    protected ModifyLoginPwdOnePresenter initPresenter() {
        return new ModifyLoginPwdOnePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        ((TextView) getView().findViewById(R.id.tv_phone)).setText((String) SPUtils.get(getContext(), "mobile_phone", ""));
        mEtCode = (EditText) getView().findViewById(R.id.et_code);
        mTvGetCode = (TextView) getView().findViewById(R.id.tv_get_code);
        mTvGetCode.setOnClickListener(this);
        getView().findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_get_code) {
            mPresenter.getVerificationCode((String) SPUtils.get(getContext(), "mobile_phone", ""));
        } else {
            // Any view other than the get-code button is the next button here. The code is handed
            // over unchecked, even when empty.
            ModifyLoginPasswordActivity host = (ModifyLoginPasswordActivity) getActivity();
            host.deliverVerificationCode(mEtCode.getText().toString());
            host.showFragment(2);
        }
    }

    public void onGetVerificationCodeSuccess() {
        // Only the label changes once the code is sent. The button stays active, so another tap
        // asks for a new code.
        mTvGetCode.setText(R.string.reset_verification_code);
    }
}
