/*
 * Message-center screen with two tabs, system messages and conversations, sharing one container.
 * It switches between the tabs by showing and hiding fragments instead of replacing them. onCreate
 * binds the views and fills mViews and mFragments in the same order, so index 0 is the system tab
 * and index 1 the conversation tab in both lists. It then shows tab 0. Clicks on the two tab
 * layouts go through showFragment, which keeps the current index in mLastIndex. Added fragments
 * are tagged "tab0" and "tab1" so that initFragments can find them again after the activity is
 * recreated.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.tim.fragment.ConversationFragment;
import cn.seldenor.qunar.client.ui.fragment.SystemMessageFragment;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

public class MyMessageAty extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_systemmessage)
    TextView tvSystemmessage;
    @Bind(R.id.systemmessage_line)
    ImageView systemmessageLine;
    @Bind(R.id.main_systemmessage)
    LinearLayout mainSystemmessage;
    @Bind(R.id.tv_chatmassage)
    TextView tvChatmassage;
    @Bind(R.id.chatmessage_line)
    ImageView chatmessageLine;
    @Bind(R.id.main_chatmassage)
    LinearLayout mainChatmassage;
    @Bind(R.id.container)
    FrameLayout container;
    /**
     * Runs parallel to mViews: the same index selects a tab layout and its fragment.
     */
    private List<Fragment> mFragments = new ArrayList<>(2);
    private List<LinearLayout> mViews = new ArrayList<>(2);
    /**
     * Index of the tab currently shown; showFragment reads it to deselect and hide the previous
     * tab.
     */
    private int mLastIndex = 0;
    /**
     * Lets the very first showFragment(0) run even though the index equals mLastIndex's starting
     * value of 0.
     */
    private boolean isFirst = true;
    SystemMessageFragment messageFragment;
    ConversationFragment message2Fragment;

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the annotated fields that the next lines put into mViews and attach listeners to.
        ButterKnife.bind(this);
        setTitle(R.string.mine_center_messagecenter, "", false, 0, null);
        mViews.add(mainSystemmessage);
        mViews.add(mainChatmassage);
        // Must come before showFragment, which reads the fragments from mFragments.
        initFragments();
        showFragment(0);
        mainSystemmessage.setOnClickListener(this);
        mainChatmassage.setOnClickListener(this);
    }

    /**
     * 初始化Fragment，并添加到集合中
     */
    private void initFragments() {
        FragmentManager manager = getSupportFragmentManager();
        // These tags match the "tab" + index tag used when showFragment adds a fragment, so a
        // recreated activity reuses the fragments the FragmentManager still holds instead of
        // adding second copies.
        Fragment restoredSystem = manager.findFragmentByTag("tab0");
        Fragment restoredConversation = manager.findFragmentByTag("tab1");
        messageFragment = restoredSystem instanceof SystemMessageFragment
                ? (SystemMessageFragment) restoredSystem : new SystemMessageFragment();
        message2Fragment = restoredConversation instanceof ConversationFragment
                ? (ConversationFragment) restoredConversation : new ConversationFragment();
        mFragments.add(messageFragment);
        mFragments.add(message2Fragment);
        FragmentTransaction transaction = manager.beginTransaction();
        // Hides any restored fragment so that only showFragment decides which one is visible; new
        // fragments are not added yet and are skipped.
        for (Fragment fragment : mFragments) {
            if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 使用show()和hide()对fragment显示/隐藏的切换。
     *
     * @param index 对应于当前的Tab
     */
    private void showFragment(int index) {
        //重复点击同一个
        if (index == mLastIndex && !isFirst) {
            // A repeated click on the tab already shown does nothing; the first call gets past
            // this because isFirst is still true.
            return;
        } else {
            isFirst = false;
        }

        //切换选项卡的选中状态
        LinearLayout lastTextView = mViews.get(mLastIndex);
        if (null != lastTextView && lastTextView.isSelected()) {
            lastTextView.setSelected(false);
        }
        LinearLayout currentTextView = mViews.get(index);
        if (null != currentTextView && !currentTextView.isSelected()) {
            currentTextView.setSelected(true);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = mFragments.get(index);
        if (null != currentFragment) {
            // A fragment is added to the container the first time its tab is shown, tagged for
            // example "tab1", and only shown on later visits.
            if (!currentFragment.isAdded()) { //如果没有被Added
                transaction.add(R.id.container, currentFragment, "tab" + index);
            } else {
                transaction.show(currentFragment);
            }
        } else {//如果当前的Fragment为null
            transaction.show(currentFragment);
        }

        //上一个Fragment已添加且可见时，调用其onPause()并隐藏
        Fragment lastFragment = mFragments.get(mLastIndex);
        // The previous fragment gets an explicit onPause call before it is hidden, and only when
        // it is added and visible.
        if (null != lastFragment && lastFragment.isAdded() && lastFragment.isVisible()) {
            lastFragment.onPause();
            transaction.hide(lastFragment);
        }
        transaction.commitAllowingStateLoss();
        // Updated only after the commit, so the next call hides the fragment shown now.
        mLastIndex = index;

        // The underline follows the index: 0 shows the system line and hides the chat line, and
        // any other index does the reverse.
        if (index == 0) {
            systemmessageLine.setVisibility(View.VISIBLE);
            chatmessageLine.setVisibility(View.GONE);
        } else {
            chatmessageLine.setVisibility(View.VISIBLE);
            systemmessageLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Maps the two tab layouts to indexes 0 and 1; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.main_systemmessage:
                showFragment(0);
                break;
            case R.id.main_chatmassage:
                showFragment(1);
                break;
        }
    }
}
