/*
 * Second step of the password change. It holds the code from step one and sends it with the typed
 * new password when commit is tapped. On success it shows a toast and closes the host activity.
 */
package cn.seldenor.qunar.client.ui.fragment;

import android.view.View;
import android.widget.EditText;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.ModifyLoginPwdTwoPresenter;
import cn.seldenor.qunar.client.ui.activity.ModifyLoginPasswordActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 修改登录密码第二步：新密码与第一步的验证码一起提交
 */
public class ModifyLoginPwdTwoFragment extends BaseFragment<ModifyLoginPwdTwoFragment, ModifyLoginPwdTwoPresenter, ModifyLoginPasswordActivity> {

    /**
     * Null until setVerificationCode runs. Commit sends whatever it holds at that moment.
     */
    private String mVerificationCode;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_login_pwd_two;
    }

    @Override
    protected ModifyLoginPwdTwoPresenter initPresenter() {
        return new ModifyLoginPwdTwoPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        final EditText etPassword = (EditText) getView().findViewById(R.id.et_password);
        getView().findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password field is read at tap time, untrimmed and unchecked.
                mPresenter.changeLoginPassword(mVerificationCode, etPassword.getText().toString());
            }
        });
    }

    public void setVerificationCode(String code) {
        mVerificationCode = code;
    }

    public void onChangeLoginPasswordSuccess() {
        ToastSingleUtil.showShort(getActivity(), "修改成功");
        // Finishing the activity, not just this fragment, ends the whole change flow.
        getActivity().finish();
    }
}
