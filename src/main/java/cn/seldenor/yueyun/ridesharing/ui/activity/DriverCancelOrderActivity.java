/*
 * Lets a driver pick one of three cancellation reasons for an order and submit it with the order
 * id through DriverCancelOrderPresenter. The order id arrives as an intent extra set by
 * actionStart, and a RadioGroup listener keeps mReason equal to the text of the checked button.
 * The presenter reports back through onCancelOrderSuccess or onCommitReasonSuccess. Both send the
 * "DriverCancelorder" broadcast carrying the same order id, and the header's right text opens
 * another page through Router.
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
import cn.seldenor.yueyun.ridesharing.presenter.DriverCancelOrderPresenter;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class DriverCancelOrderActivity extends BaseActivity<DriverCancelOrderActivity, DriverCancelOrderPresenter>
        implements View.OnClickListener {


    /**
     * Key for the order id extra; every read uses a default of 0, so an instance started without
     * actionStart submits and broadcasts order id 0.
     */
    private static final String PARAM_ORDER_ID = "orderId";
    private RadioGroup mRgReason;
    private HeadLayout mHlHead;

    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, DriverCancelOrderActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    private RadioButton mRbReasonOne, mRbReasonTwo, mRbReasonThree;
    private TextView mTvCommit;
    /**
     * Holds the checked button's visible text, not its id; that text is what gets submitted as the
     * reason.
     */
    private String mReason;
    private TextView mTvCancelDesc;

    @Override
    protected DriverCancelOrderPresenter initPresenter() {
        return new DriverCancelOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_driver_cancel_order;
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
        // Seeded by hand because check() on the next line runs before the listener is attached, so
        // the listener never sees this first selection.
        mReason = mRbReasonOne.getText().toString();
        mRgReason.check(mRbReasonOne.getId());  //默认选择第一个RadioButton
        mRgReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // An id matching none of the three buttons, such as -1 after a cleared selection,
                // leaves the previous reason in place.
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
        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // Router.invoke returns an Object that is cast to an Intent; the route string
                // picks the target and extra "type" 9 is passed along.
                Intent mIntent = (Intent) Router.invoke(DriverCancelOrderActivity.this, "activity://app.AboutAty");
                mIntent.putExtra("type",9);
                startActivity(mIntent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        String promptTitle = getString(R.string.please_commit_the_reason_of_cancel);
        String promptContent = getString(R.string.driver_cancel_order_prompt);
        // The shown text is the title, a newline, then the prompt; only the title substring is
        // restyled with the colour, 3 and 14 arguments.
        mTvCancelDesc.setText(SpannableUtil.changePartText(this,3,R.color.black,14,
                promptTitle + "\n" +promptContent,
                promptTitle));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            // The order id is read from the intent at click time, alongside whatever reason is
            // currently selected.
            mPresenter.cancelOrder(getIntent().getIntExtra(PARAM_ORDER_ID, 0), mReason);
        }
    }

    public void onCancelOrderSuccess() {
        // Receivers get the same id under the key "order_id", not the key this activity reads it
        // from.
        sendBroadcast(new Intent("DriverCancelorder").putExtra("order_id", getIntent().getIntExtra(PARAM_ORDER_ID, 0))); // 取消接单成功，发广播
        ActivityController.removeActivity(DriverCancelOrderActivity.class.getName(), StrokeDetailActivity.class.getName());
    }

    /**
     * Unlike onCancelOrderSuccess, this shows a toast and finishes only this activity instead of
     * going through ActivityController.
     */
    public void onCommitReasonSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), "提交成功");
        sendBroadcast(new Intent("DriverCancelorder").putExtra("order_id", getIntent().getIntExtra(PARAM_ORDER_ID, 0))); // 取消接单成功，发广播
        finish();
    }
}
