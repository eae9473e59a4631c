/*
 * Last step of the phone change. It shows the new number handed over from step two and sends it
 * with the typed code. On success it saves the number as the stored mobile phone and closes the
 * flow.
 */
package cn.seldenor.qunar.client.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.ModifyPhoneThreePresenter;
import cn.seldenor.qunar.client.ui.activity.ModifyPhoneActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 更换手机号第三步：填写新手机号收到的验证码并提交
 */
public class ModifyPhoneThreeFragment extends BaseFragment<ModifyPhoneThreeFragment, ModifyPhoneThreePresenter, ModifyPhoneActivity> {

    /**
     * Null until setNewPhoneNumber runs. Commit sends it as it stands.
     */
    private String mNewPhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_modify_phone_three;
    }

    @Override
    protected ModifyPhoneThreePresenter initPresenter() {
        return new ModifyPhoneThreePresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        final EditText etCode = (EditText) getView().findViewById(R.id.et_code);
        getView().findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.changePhoneNumber(mNewPhone, etCode.getText().toString());
            }
        });
    }

    public void setNewPhoneNumber(String phone) {
        // Writes to this fragment's view, so it must be called after the view exists; before that,
        // getView() is null.
        mNewPhone = phone;
        ((TextView) getView().findViewById(R.id.tv_phone)).setText(phone);
    }

    public void onModifyPhoneNumberSuccess() {
        // Other screens read the number under "mobile_phone", so saving it here makes them show
        // the new one.
        SPUtils.put(getActivity(), "mobile_phone", mNewPhone);
        ToastSingleUtil.showShort(getActivity(), "修改成功");
        getActivity().finish();
    }
}
