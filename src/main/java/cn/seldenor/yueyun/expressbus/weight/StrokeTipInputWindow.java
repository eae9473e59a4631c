/*
 * Shows a bottom popup with a numeric keypad for typing a custom tip. Each key press is appended
 * to a buffer, and a digit that would make the amount invalid is removed again. The confirm button
 * passes the displayed text to a listener and then clears both the buffer and the display. The
 * close button clears only the display before dismissing.
 */
package cn.seldenor.yueyun.expressbus.weight;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;

import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.PasswordKeyboard;

public class StrokeTipInputWindow extends CustomPopupWindow implements PasswordKeyboard.OnKeyClickListener {
    /**
     * Digits typed so far; it can differ from the TextView until the next key updates the display.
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
        PasswordKeyboard pkbBottom = contentView.findViewById(R.id.pkb_bottom);
        pkbBottom.setOnPasswordKeyClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvTipMoney.setText("");
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount shows a toast and keeps the popup open.
                if (TextUtils.isEmpty(mTvTipMoney.getText().toString())) {
                    ToastSingleUtil.showShort(context, context.getString(R.string.please_input_tip));
                } else {
                    if(listener != null){
                        listener.onConfirm(mTvTipMoney.getText().toString());
                        mBuilder.delete(0, mBuilder.length());
                        mTvTipMoney.setText("");
                    }
                }
            }
        });
    }

    // accepts only amounts from 1 to 200
    @Override
    public void click(String number) {
        mBuilder.append(number);
        // The digit is appended first and tested afterwards. For example, "20" followed by "0"
        // gives "200", which is shown, but "20" followed by "1" gives "201", which fails, so that
        // digit is dropped and "20" stays. A leading "0" also fails the first pattern.
        if (mBuilder.toString().matches("^[1-9][0-9]?$") || mBuilder.toString().matches("^1[0-9]{2}$") || "200".equals(mBuilder.toString())) {
            mTvTipMoney.setText(mBuilder.toString());
        } else {
            mBuilder.deleteCharAt(mBuilder.length() - 1);
        }
    }

    @Override
    public void delete() {
        // Ignores delete on an empty buffer, so deleteCharAt never sees index -1.
        if (mBuilder.length() > 0) {
            mBuilder.deleteCharAt(mBuilder.length() - 1);
            mTvTipMoney.setText(mBuilder.toString());
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener){
        this.listener = listener;
    }

    public interface OnConfirmListener{
        void onConfirm(String tip);
    }
}
