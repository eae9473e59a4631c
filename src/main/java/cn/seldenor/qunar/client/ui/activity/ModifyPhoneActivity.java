/*
 * Runs a three-step phone change flow as three fragments stacked in one container, with one of
 * them visible at a time. initView reuses fragments found by tag after a restore, or else adds all
 * three, and then picks which step to show. showFragment switches visibility and records the step
 * in mCurrIndex, which the header's back button reads to go back a step or close.
 * deliverNewPhoneNumber forwards a number to the third step.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.Bind;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.ui.fragment.ModifyPhoneOneFragment;
import cn.seldenor.qunar.client.ui.fragment.ModifyPhoneThreeFragment;
import cn.seldenor.qunar.client.ui.fragment.ModifyPhoneTwoFragment;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class ModifyPhoneActivity extends BaseActivity {


    @Bind(R.id.hl_head)
    HeadLayout mHlHead;

    private ModifyPhoneOneFragment mModifyPhoneOne;
    private ModifyPhoneTwoFragment mModifyPhoneTwo;
    private ModifyPhoneThreeFragment mModifyPhoneThree;
    private static final String TAG_STEP_ONE = "modify_phone_one";
    private static final String TAG_STEP_TWO = "modify_phone_two";
    private static final String TAG_STEP_THREE = "modify_phone_three";
    private FragmentManager mManager;
    /**
     * Step now shown, from 1 to 3; it is written only by showFragment.
     */
    private int mCurrIndex;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    protected void initView() {
        mManager = getSupportFragmentManager();
        mModifyPhoneOne = (ModifyPhoneOneFragment) mManager.findFragmentByTag(TAG_STEP_ONE);
        mModifyPhoneTwo = (ModifyPhoneTwoFragment) mManager.findFragmentByTag(TAG_STEP_TWO);
        mModifyPhoneThree = (ModifyPhoneThreeFragment) mManager.findFragmentByTag(TAG_STEP_THREE);
        // This counts as a restore only if all three tags resolve; if any one is missing, three
        // new instances are created and added under the same tags.
        boolean restored = mModifyPhoneOne != null && mModifyPhoneTwo != null && mModifyPhoneThree != null;
        if (!restored) {
            mModifyPhoneOne = new ModifyPhoneOneFragment();
            mModifyPhoneTwo = new ModifyPhoneTwoFragment();
            mModifyPhoneThree = new ModifyPhoneThreeFragment();
            mManager.beginTransaction().add(R.id.fl_content, mModifyPhoneOne, TAG_STEP_ONE).add(R.id.fl_content, mModifyPhoneTwo, TAG_STEP_TWO).add(R.id.fl_content, mModifyPhoneThree, TAG_STEP_THREE).commit();
        }
        // A fresh start shows step 1. After a restore, the first fragment that is not hidden
        // decides the step: with one hidden and two visible it is 2, and with one and two both
        // hidden it is 3.
        showFragment(!restored || !mModifyPhoneOne.isHidden() ? 1 : !mModifyPhoneTwo.isHidden() ? 2 : 3);

        mHlHead.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // On step 1, back closes the activity; on a later step it goes back one, e.g. from
                // 3 to 2.
                if (mCurrIndex == 1) {
                    finish();
                } else {
                    showFragment(mCurrIndex - 1);
                }
            }
        });
    }


    /**
     * 显示Fragment
     */
    public void showFragment(int index) {
        // An index other than 1 to 3 is still stored but shows or hides nothing.
        mCurrIndex = index;
        FragmentTransaction transaction = mManager.beginTransaction();
        if (index == 1) {
            transaction.show(mModifyPhoneOne).hide(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (index == 2) {
            transaction.hide(mModifyPhoneOne).show(mModifyPhoneTwo).hide(mModifyPhoneThree);
        } else if (index == 3) {

            transaction.hide(mModifyPhoneOne).hide(mModifyPhoneTwo).show(mModifyPhoneThree);
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The switch still goes through after the state has been saved, but it can be lost if that
        // saved state is later restored.
        transaction.commitAllowingStateLoss();
    }


    public void deliverNewPhoneNumber(String phone) {
        // Null until initView has run, in which case the number is dropped.
        if (mModifyPhoneThree != null) {
            mModifyPhoneThree.setNewPhoneNumber(phone);
        }
    }

}
