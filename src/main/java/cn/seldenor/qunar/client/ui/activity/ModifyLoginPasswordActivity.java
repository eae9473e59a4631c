/*
 * Runs a two-step password change inside fl_content. Both step fragments are added once under
 * fixed tags, then shown or hidden rather than replaced, and mCurrIndex records the visible step.
 * The header back button moves back one step, or closes the screen from step one.
 * deliverVerificationCode passes a code to the step-two fragment.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.ui.fragment.ModifyLoginPwdOneFragment;
import cn.seldenor.qunar.client.ui.fragment.ModifyLoginPwdTwoFragment;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * description：修改登录密码
 */
public class ModifyLoginPasswordActivity extends BaseActivity {
    @Bind(R.id.hl_head)
    HeadLayout mHlHead;
    private int mCurrIndex; //当前Fragment的索引
    //Fragment管理器
    private FragmentManager mManager;
    //修改密码第一步和第二步Fragment
    private ModifyLoginPwdOneFragment mModifyLoginPwdOne;
    private ModifyLoginPwdTwoFragment mModifyLoginPwdTwo;
    private static final String TAG_STEP_ONE = "modify_login_pwd_one";
    private static final String TAG_STEP_TWO = "modify_login_pwd_two";

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_login_password;
    }

    @Override
    protected void initView() {
        mManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the tagged fragments, so they are
        // reused instead of added twice. The state counts as restored only when both are found.
        mModifyLoginPwdOne = (ModifyLoginPwdOneFragment) mManager.findFragmentByTag(TAG_STEP_ONE);
        mModifyLoginPwdTwo = (ModifyLoginPwdTwoFragment) mManager.findFragmentByTag(TAG_STEP_TWO);
        boolean restored = mModifyLoginPwdOne != null && mModifyLoginPwdTwo != null;
        if (!restored) {
            mModifyLoginPwdOne = new ModifyLoginPwdOneFragment();
            mModifyLoginPwdTwo = new ModifyLoginPwdTwoFragment();
            mManager.beginTransaction().add(R.id.fl_content, mModifyLoginPwdOne, TAG_STEP_ONE)
                    .add(R.id.fl_content, mModifyLoginPwdTwo, TAG_STEP_TWO)
                    .commit();
        }
        // A restored screen resumes on step two if that fragment was left visible; otherwise it
        // starts on step one.
        showFragment(restored && !mModifyLoginPwdTwo.isHidden() ? 2 : 1);
        mHlHead.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                if (mCurrIndex == 1) {
                    finish();
                } else {
                    showFragment(mCurrIndex - 1);
                }
            }
        });
    }


    /**
     * An index other than 1 or 2 still sets mCurrIndex but commits an empty transaction.
     * commitAllowingStateLoss lets the switch go through even after the activity state has been
     * saved.
     */
    public void showFragment(int index) {
        mCurrIndex = index;
        FragmentTransaction transaction = mManager.beginTransaction();
        if (index == 1) {
            transaction.show(mModifyLoginPwdOne).hide(mModifyLoginPwdTwo);
        } else if (index == 2) {
            transaction.hide(mModifyLoginPwdOne).show(mModifyLoginPwdTwo);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 下发验证码，用于下一步显示
     *
     * @param code 验证码
     */
    public void deliverVerificationCode(String code) {
        if (mModifyLoginPwdTwo != null) {
            mModifyLoginPwdTwo.setVerificationCode(code);
        }
    }
}
