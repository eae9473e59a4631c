/*
 * Shows a bottom-sheet popup with four choices for a trip the user may cancel: add a tip, modify
 * the trip, keep waiting, or cancel it. The constructor sets the layout and animation before
 * create() and looks up the views only afterwards. Every tap goes through onClick, which closes
 * the popup and then passes the choice to the single listener set by setOnClickListener.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 描述：取消行程弹窗
 */
public class CancelStrokeWindow extends CustomPopupWindow implements View.OnClickListener {
    private LinearLayout mLlAddTip;
    private TextView mTvModifyStroke;
    private TextView mTvKeepWaiting;
    private TextView mTvCancelStroke;
    private OnClickListener listener;
    private int mCurrSelected;

    public CancelStrokeWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_ride_cancel_stroke);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        mLlAddTip = view.findViewById(R.id.ll_add_tip);
        mTvModifyStroke = view.findViewById(R.id.tv_modify_stroke);
        mTvKeepWaiting = view.findViewById(R.id.tv_keep_waiting);
        mTvCancelStroke = view.findViewById(R.id.tv_cancel_stroke);

        mLlAddTip.setOnClickListener(this);
        mTvModifyStroke.setOnClickListener(this);
        mTvKeepWaiting.setOnClickListener(this);
        mTvCancelStroke.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Each branch dismisses before calling the listener,
        // so the popup is already closed when the callback runs. With no listener set, a tap does
        // nothing and the popup stays open.
        int id = v.getId();
        if (id == R.id.ll_add_tip) {
            if (listener != null) {
                dismiss();
                listener.onAddTip();
            }
        } else if (id == R.id.tv_modify_stroke) {
            if (listener != null) {
                dismiss();
                listener.onModifyStroke();
            }
        } else if (id == R.id.tv_keep_waiting) {
            if (listener != null) {
                dismiss();
                listener.onKeepWaiting();
            }
        } else if (id == R.id.tv_cancel_stroke) {
            if (listener != null) {
                dismiss();
                listener.onCancelStroke();
            }
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * One callback per option, none taking arguments, so the caller learns only which option was
     * chosen.
     */
    public interface OnClickListener {
        void onAddTip();

        void onModifyStroke();

        void onKeepWaiting();

        void onCancelStroke();
    }
}
