/*
 * Bottom-sheet popup that lets the rider pick a tip of 5, 10 or 15, or switch to a free-entry
 * window, and reports the chosen amount as a string through OnConfirmListener. One click handler
 * serves all six views. The preset chips and the close and confirm buttons go through
 * changeTipSelected, which keeps mCurrSelected and the chips' selected state in step. confirm()
 * turns that selection into the reported amount, while the "other" chip hands over to
 * StrokeTipInputWindow, whose entered value goes to the same listener.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class StrokeTipWindow extends CustomPopupWindow implements View.OnClickListener {
    private TextView mTvTip5;
    private TextView mTvTip10;
    private TextView mTvTip15;
    private TextView mTvTipOther;
    private OnConfirmListener listener;
    /**
     * Preset index 1..3, mapping to tips 5, 10 and 15; initData sets it to 1 before the window is
     * first shown.
     */
    private int mCurrSelected;

    public StrokeTipWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_ride_stroke_tip);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1f);
        create();
        // initView must run after create(), and initData after initView, because changeTipSelected
        // calls setSelected on the views that initView looks up; in any other order those fields
        // are still null.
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
        int i = v.getId();//打赏5(选中1)，10(选中2)，15(选中3)，其他弹出输入框
        if (i == R.id.tv_tip_5) {
            changeTipSelected(1);

        } else if (i == R.id.tv_tip_10) {
            changeTipSelected(2);

        } else if (i == R.id.tv_tip_15) {
            changeTipSelected(3);

        } else if (i == R.id.tv_tip_other) {
            showTipInputWindow();

        } else if (i == R.id.tv_confirm) {
            // Confirm reports the selection and then resets to the 5 preset, so the next showing
            // starts from the default; close resets in the same way without reporting anything.
            dismiss();
            confirm();
            changeTipSelected(1);

        } else if (i == R.id.iv_close) {
            dismiss();
            changeTipSelected(1);
        }
    }

    /**
     * Nothing is reported when no listener is set, or when mCurrSelected is outside 1..3.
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
        // This window is dismissed before the input window opens, so only one popup is visible at
        // a time; the typed amount goes to the listener as entered and never passes through
        // mCurrSelected.
        dismiss();
        final StrokeTipInputWindow tipInputWindow = new StrokeTipInputWindow(context);
        tipInputWindow.setOnConfirmListener(new StrokeTipInputWindow.OnConfirmListener() {
            @Override
            public void onConfirm(String s) {
                if (listener == null) return;
                listener.onConfirm(s);
                tipInputWindow.dismiss();
            }
        });
        tipInputWindow.show();
    }

    /**
     * Flag 4 highlights only the "other" chip and leaves mCurrSelected at its previous preset, so
     * a later confirm still sends that preset: after selecting 2 and then flag 4, confirm reports
     * "10".
     */
    private void changeTipSelected(int flag) {
        if (flag != 4) mCurrSelected = flag;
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
