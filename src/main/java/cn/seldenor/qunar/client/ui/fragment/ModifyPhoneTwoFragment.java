/*
 * Second step of the phone change. It asks the presenter to send a code to the typed number. Once
 * that succeeds, it passes the number to the host and switches the host to step three.
 */
package cn.seldenor.qunar.client.ui.fragment;

import android.view.View;
import android.widget.EditText;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.ModifyPhoneTwoPresenter;
import cn.seldenor.qunar.client.ui.activity.ModifyPhoneActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;

/**
 * 更换手机号第二步：验证码发到新手机号，发出后带着新号码进入第三步
 */
public class ModifyPhoneTwoFragment extends BaseFragment<ModifyPhoneTwoFragment, ModifyPhoneTwoPresenter, ModifyPhoneActivity> {

    private EditText mEtPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_two;
    }

    @Override
    protected ModifyPhoneTwoPresenter initPresenter() {
        return new ModifyPhoneTwoPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        mEtPhone = (EditText) getView().findViewById(R.id.et_phone);
        getView().findViewById(R.id.tv_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number goes as typed, with no trim or format check here.
                mPresenter.getVerificationCode(mEtPhone.getText().toString());
            }
        });
    }

    public void onGetVerificationCodeSuccess() {
        ModifyPhoneActivity host = (ModifyPhoneActivity) getActivity();
        // The field is read again at this moment, so the number handed on is whatever the field
        // holds when the success arrives.
        host.deliverNewPhoneNumber(mEtPhone.getText().toString());
        host.showFragment(3);
    }
}
