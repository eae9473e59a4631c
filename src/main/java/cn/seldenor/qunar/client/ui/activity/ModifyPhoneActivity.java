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

/**
 * Hosts a three-step flow in one container. Steps are numbered 1 to 3, and mCurrIndex holds the
 * one currently shown.
 */
public class ModifyPhoneActivity extends BaseActivity {


    @Bind(R.id.hl_head)
    HeadLayout mHlHead;

    private ModifyPhoneOneFragment mModifyPhoneOne;
    private ModifyPhoneTwoFragment mModifyPhoneTwo;
    private ModifyPhoneThreeFragment mModifyPhoneThree;
    private FragmentManager mManager;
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
        mModifyPhoneOne = new ModifyPhoneOneFragment();
        mModifyPhoneTwo = new ModifyPhoneTwoFragment();
        mModifyPhoneThree = new ModifyPhoneThreeFragment();
        mManager = getSupportFragmentManager();
        // All three fragments are added once and afterwards only shown or hidden, so each keeps
        // its views and input while the user moves between steps.
        mManager.beginTransaction().add(R.id.fl_content, mModifyPhoneOne).add(R.id.fl_content, mModifyPhoneTwo).add(R.id.fl_content, mModifyPhoneThree).commit();
        showFragment(1);

        mHlHead.setBackClickListener(new HeadLayout.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Back on step 1 leaves the screen. On steps 2 and 3 it goes back one step instead
                // of finishing.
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
        // The index is stored before the transaction, so the back handler always sees the step
        // just requested.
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
        // State loss is allowed, so a step switch requested after the state is saved does not
        // throw. Such a switch may not survive a restore.
        transaction.commitAllowingStateLoss();
    }


    public void deliverNewPhoneNumber(String phone) {
        // The fragment is null only before initView has run, and a number delivered then is
        // dropped.
        if (mModifyPhoneThree != null) {
            mModifyPhoneThree.setNewPhoneNumber(phone);
        }
    }

}
