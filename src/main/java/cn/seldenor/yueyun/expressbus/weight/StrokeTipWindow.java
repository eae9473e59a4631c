/*
 * Shows a bottom popup for picking a tip of 5, 10 or 15 or opening a keypad for another amount,
 * and passes the amount as a string to a listener. mCurrSelected records the preset that is chosen
 * and is reset to the first preset whenever the popup is confirmed or closed. Choosing "other"
 * hides this popup and hands the entry over to a new StrokeTipInputWindow, whose result goes to
 * the same listener.
 */
package cn.seldenor.yueyun.expressbus.weight;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class StrokeTipWindow extends CustomPopupWindow implements View.OnClickListener {

    private TextView mTvTip5;
    private TextView mTvTip10;
    private TextView mTvTip15;
    private TextView mTvTipOther;
    private OnConfirmListener listener;

    /**
     * Preset index: 1, 2 or 3 map to tips of 5, 10 and 15.
     */
    private int mCurrSelected;

    public StrokeTipWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_ride_stroke_tip);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();
        initView();
        initData();
    }

    private void initView() {
        View view = getContentView();
        mTvTip5 = view.findViewById(R.id.tv_tip_5);
        mTvTip10 = view.findViewById(R.id.tv_tip_10);
        mTvTip15 = view.findViewById(R.id.tv_tip_15);
        mTvTipOther = view.findViewById(R.id.tv_tip_other);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        mTvTip5.setOnClickListener(this);
        mTvTip10.setOnClickListener(this);
        mTvTip15.setOnClickListener(this);
        mTvTipOther.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    private void initData() {
        changeTipSelected(1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tip_5) {
            changeTipSelected(1);
        } else if (id == R.id.tv_tip_10) {
            changeTipSelected(2);
        } else if (id == R.id.tv_tip_15) {
            changeTipSelected(3);
        } else if (id == R.id.tv_tip_other) {
            showTipInputWindow();
        } else if (id == R.id.tv_confirm) {
            // Confirm reads mCurrSelected before the reset to preset 1, so the chosen amount is
            // sent and the next show starts on 5.
            dismiss();
            confirm();
            changeTipSelected(1);
        } else if (id == R.id.iv_close) {
            dismiss();
            changeTipSelected(1);
        }

    }

    /**
     * No listener means nothing is sent; a value outside 1 to 3 sends nothing either.
     */
    private void confirm() {
        if (listener == null) return;
        if (mCurrSelected == 1) {
            listener.onConfirm("5");
        } else if (mCurrSelected == 2) {
            listener.onConfirm("10");
        } else if (mCurrSelected == 3) {
            listener.onConfirm("15");
        }
    }

    private void showTipInputWindow() {

        dismiss();
        // A new input window is created each time "other" is chosen; it is dismissed only after
        // its tip has been forwarded to a listener.
        final StrokeTipInputWindow tipInputWindow = new StrokeTipInputWindow(context);
        tipInputWindow.setOnConfirmListener(new StrokeTipInputWindow.OnConfirmListener() {
            @Override
            public void onConfirm(String tip) {
                if (listener != null) {
                    listener.onConfirm(tip);
                    tipInputWindow.dismiss();
                }
            }
        });
        tipInputWindow.show();

    }

    private void changeTipSelected(int flag) {
        // Flag 4 highlights "other" without storing it, so mCurrSelected always stays a preset
        // from 1 to 3.
        if (flag != 4) {
            mCurrSelected = flag;
        }
        mTvTip5.setSelected(flag == 1);
        mTvTip10.setSelected(flag == 2);
        mTvTip15.setSelected(flag == 3);
        mTvTipOther.setSelected(flag == 4);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(String tip);
    }
}
