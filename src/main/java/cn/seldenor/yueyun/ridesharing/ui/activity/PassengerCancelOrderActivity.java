/*
 * Lets a passenger pick one of three cancellation reasons and submit it for an order id passed in
 * the starting Intent. actionStart packs the order id and a type, and initView wires the radio
 * group so mReason tracks the checked button's text. onClick sends that reason through either
 * mPresenter.cancelOrder or mPresenter.commitReason, depending on the type. The presenter reports
 * back through onCancelOrderSuccess or onCommitReasonSuccess.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.presenter.PassengerCancelOrderPresenter;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class PassengerCancelOrderActivity extends BaseActivity<PassengerCancelOrderActivity, PassengerCancelOrderPresenter> implements View.OnClickListener {

    /**
     * Intent extra keys shared by actionStart and the reads in initData and onClick.
     */
    private static final String PARAM_ORDER_ID = "orderId";
    private static final String PARAM_ORDER_TYPE = "type";

    /**
     * 取消订单页面头部
     */
    private HeadLayout mHlHead;
    /**
     * 取消原因说明
     */
    private TextView mTvCancelDesc;
    /**
     * 取消原因
     */
    private RadioGroup mRgReason;
    /**
     * 取消原因选项一
     */
    private RadioButton mRbReasonOne;
    /**
     * 取消原因选项二
     */
    private RadioButton mRbReasonTwo;
    /**
     * 取消原因选项三
     */
    private RadioButton mRbReasonThree;
    /**
     * 提交原因
     */
    private TextView mTvCommit;
    /**
     * 取消原因
     */
    private String mReason;
    /**
     * 类型 1取消订单 2提交取消原因
     */
    private int mType;

    /**
     * Entry point for callers. Type 1 cancels the order on submit and type 2 only submits the
     * reason; any other type makes the commit button do nothing.
     */
    public static void actionStart(Context context, int orderId, int type) {
        Intent intent = new Intent(context, PassengerCancelOrderActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_ORDER_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected PassengerCancelOrderPresenter initPresenter() {
        return new PassengerCancelOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_passenger_cancel_order;
    }

    @Override
    protected void initView() {
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mTvCancelDesc = (TextView) findViewById(R.id.tv_cancel_desc);
        mRgReason = (RadioGroup) findViewById(R.id.rg_reason);
        mRbReasonOne = (RadioButton) findViewById(R.id.rb_reason_one);
        mRbReasonTwo = (RadioButton) findViewById(R.id.rb_reason_two);
        mRbReasonThree = (RadioButton) findViewById(R.id.rb_reason_three);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);


        // mReason is seeded by hand because check() runs before the listener is attached and so
        // does not fire it. A commit without touching the group sends the first reason's text.
        mReason = mRbReasonOne.getText().toString();
        mRgReason.check(mRbReasonOne.getId());
        mRgReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == mRbReasonOne.getId()) {
                    mReason = mRbReasonOne.getText().toString();
                } else if (checkedId == mRbReasonTwo.getId()) {
                    mReason = mRbReasonTwo.getText().toString();
                } else if (checkedId == mRbReasonThree.getId()) {
                    mReason = mRbReasonThree.getText().toString();
                }
            }
        });

        mTvCommit.setOnClickListener(this);

        // The header's right text opens the AboutAty route resolved through Router.invoke, whose
        // result is used as an Intent, with type 9 as an extra.
        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                Intent intent = (Intent) Router.invoke(PassengerCancelOrderActivity.this, "activity://app.AboutAty");
                intent.putExtra("type", 9);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        // A missing type defaults to 0, which matches neither branch in onClick.
        mType = getIntent().getIntExtra(PARAM_ORDER_TYPE, 0);

        String promptTitle = getString(R.string.please_commit_the_reason_of_cancel);
        String promptContent = getString(R.string.passenger_cancel_order_prompt);
        // The title and prompt are shown as one text separated by a newline, with the title passed
        // to SpannableUtil.changePartText as the part to style with R.color.black.
        mTvCancelDesc.setText(SpannableUtil.changePartText(this, 3, R.color.black, 14,
                promptTitle + "\n" + promptContent, new String[]{promptTitle}));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            if (mType == 1) {
                // The order id is read from the Intent at click time and defaults to 0 if absent;
                // the same applies to the commitReason branch.
                mPresenter.cancelOrder(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason);
            } else if (mType == 2) {
                mPresenter.commitReason(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason);
            }
        }
    }

    public void onCancelOrderSuccess() {
        // Passes the class names of this screen and StrokeDetailActivity to
        // ActivityController.removeActivity, instead of calling finish() as the reason path does.
        ActivityController.removeActivity(PassengerCancelOrderActivity.class.getName(), StrokeDetailActivity.class.getName());
    }

    public void onCommitReasonSuccess() {
        // Shows a short toast and closes only this screen.
        ToastSingleUtil.showShort(getApplicationContext(), "提交成功");
        finish();
    }

}
