/*
 * Shows a full-height confirmation popup that summarises a passenger's trip before the user
 * confirms an invitation. The constructor stores the trip first because initData reads it right
 * after the views are found. initData fills in the time range, the seat line, the route and the
 * price, and the price includes the thank fee when there is one. Cancel only dismisses; confirm
 * only notifies the listener and does not dismiss.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import vellanix.ezcx.net.apublic.utils.TimeUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 描述：邀请司机确认弹窗
 */
public class InviteDriverConfirmWindow extends CustomPopupWindow implements View.OnClickListener {

    private StrokeBean mStrokeInfo;
    private TextView mTvReleaseTime;
    private TextView mTvSeatNumber;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvPrice;
    private TextView mTvTip;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private OnConfirmListener listener;

    public InviteDriverConfirmWindow(Activity context,StrokeBean passengerStroke) {
        super(context);
        this.mStrokeInfo = passengerStroke;
        setPopLayoutId(R.layout.pop_ride_invite_confirm);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1.0f);
        create();
        initView();
        initData();
    }

    private void initView() {
        View view = getContentView();
        mTvReleaseTime = view.findViewById(R.id.tv_release_time);
        mTvSeatNumber = view.findViewById(R.id.tv_seat_number);
        mTvStart = view.findViewById(R.id.tv_start);
        mTvEnd = view.findViewById(R.id.tv_end);
        mTvPrice = view.findViewById(R.id.tv_stroke_price);
        mTvTip = view.findViewById(R.id.tv_stroke_tip);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvConfirm = view.findViewById(R.id.tv_confirm_invite);

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initData() {
        // Shows a range from the start time to the latest time, each formatted by
        // TimeUtil.formatDate2 and joined with " - ".
        mTvReleaseTime.setText(TimeUtil.formatDate2(mStrokeInfo.getStart_time()) + " - "
                + TimeUtil.formatDate2(mStrokeInfo.getLatest_time()));
        // Builds the seat count, the localised person unit, a middle dot, and then one of two
        // fixed labels, chosen by whether is_pooling equals 1.
        mTvSeatNumber.setText((mStrokeInfo.getSeat_num() + context.getString(R.string.person)
                + "·" + (mStrokeInfo.getIs_pooling() == 1 ? "拼座" : "不拼座")));
        mTvStart.setText(mStrokeInfo.getOrigin_city() + " · " + mStrokeInfo.getOrigin());
        mTvEnd.setText(mStrokeInfo.getDestination_city() + " · " + mStrokeInfo.getDestination());
        // With a non-empty thank fee, the tip row is shown and the price becomes price plus fee to
        // two decimals: price "30" and fee "5" give "35.00". Without a fee, the price string is
        // shown as it is and the tip row keeps its layout visibility.
        if(!TextUtils.isEmpty(mStrokeInfo.getThank_fee())){
            mTvTip.setText(context.getString(R.string.thanks_fee) + mStrokeInfo.getThank_fee()
                    + context.getString(R.string.rmb_yuan));
            mTvTip.setVisibility(View.VISIBLE);
            mTvPrice.setText(String.format("%.2f", Float.parseFloat(mStrokeInfo.getPrice())
                    +Float.parseFloat(mStrokeInfo.getThank_fee())));
        }else {
            mTvPrice.setText(mStrokeInfo.getPrice());
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_confirm_invite) {
            // Confirming with no listener set does nothing.
            if (listener != null) {
                listener.onConfirm();
            }
        }

    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
