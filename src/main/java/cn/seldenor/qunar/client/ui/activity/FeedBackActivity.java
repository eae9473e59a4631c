/*
 * Sends the typed feedback through the presenter when the commit button is tapped, and on success
 * shows a toast and closes the screen.
 */
package cn.seldenor.qunar.client.ui.activity;

import android.view.View;
import android.widget.EditText;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.presenter.FeedBackPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 意见反馈: sends the typed text; the screen closes once the server has it.
 */
public class FeedBackActivity extends BaseActivity<FeedBackActivity, FeedBackPresenter> implements View.OnClickListener {

    private EditText mEtContent;

    @Override
    protected FeedBackPresenter initPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        super.initView();
        mEtContent = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.tv_feedback_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text goes exactly as typed, with no trim or empty check here. Each tap sends again,
        // even while an earlier send is still pending.
        mPresenter.feedback(mEtContent.getText().toString());
    }

    public void onFeedbackSuccess() {
        // The toast uses the base context rather than the activity, so it stays on screen after
        // finish closes this screen.
        ToastSingleUtil.showShort(getBaseContext(), R.string.feedback_success);
        finish();
    }
}
