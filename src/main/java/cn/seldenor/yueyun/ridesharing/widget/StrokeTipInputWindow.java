/*
 * Collects an integer tip amount from a custom number keyboard and hands it to a listener on
 * confirm. Each key is appended to mBuilder and kept only if the result is still a valid amount;
 * the text view mirrors the builder. The confirm button rejects an empty amount with a toast.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.PasswordKeyboard;

/**
 * 描述：订单输入小费弹窗
 */
public class StrokeTipInputWindow extends CustomPopupWindow implements PasswordKeyboard.OnKeyClickListener {

    /**
     * Holds the digits typed so far; the text view shows the same value after every accepted key
     * or delete.
     */
    private StringBuilder mBuilder = new StringBuilder();
    private TextView mTvTipMoney;
    private OnConfirmListener listener;

    public StrokeTipInputWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_ride_stroke_tip_input);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopBackgroundAlpha(1f);
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        mTvTipMoney = contentView.findViewById(R.id.tv_tip_money);

        PasswordKeyboard keyboard = contentView.findViewById(R.id.pkb_bottom);
        keyboard.setOnPasswordKeyClickListener(this);

        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the displayed amount, then dismisses without notifying the listener.
                mTvTipMoney.setText("");
                dismiss();
            }
        });

        contentView.findViewById(R.id.tv_tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the amount as the displayed text. The builder and display are reset only
                // when a listener is set, and the popup is not dismissed here.
                if (TextUtils.isEmpty(mTvTipMoney.getText().toString())) {
                    ToastSingleUtil.showShort(context, context.getString(R.string.please_input_tip));
                } else {
                    if (listener != null) {
                        listener.onConfirm(mTvTipMoney.getText().toString());
                        mBuilder.delete(0, mBuilder.length());
                        mTvTipMoney.setText("");
                    }
                }
            }
        });
    }

    @Override
    public void click(String number) {
        //记录输入
        mBuilder.append(number);
        // The four patterns accept only 0 and the numbers 1 to 200 without leading zeros. Any
        // other result drops the key just added and leaves the display unchanged. For example, "2"
        // then "5" gives 25, and a following "0" would make 250, so it is removed. Typing "0" then
        // "5" stays "0".
        if (!mBuilder.toString().matches("^[1-9][0-9]?$") && !mBuilder.toString().matches("^1[0-9]{2}$")
                && !mBuilder.toString().matches("^0$") && !"200".equals(mBuilder.toString())) {
            mBuilder.deleteCharAt(mBuilder.length() - 1);
        } else {
            mBuilder.toString();
            mTvTipMoney.setText(mBuilder.toString());
        }
    }

    @Override
    public void delete() {
        // Removes the last digit and refreshes the display; does nothing when no digits are
        // entered.
        if (mBuilder.length() > 0) {
            mBuilder.deleteCharAt(mBuilder.length() - 1);
            mTvTipMoney.setText(mBuilder.toString());
        }
    }


    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(String money);
    }
}
