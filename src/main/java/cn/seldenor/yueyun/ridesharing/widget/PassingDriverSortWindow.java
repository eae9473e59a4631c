/*
 * Shows a wrap-content popup with three driver sort options. A tap highlights the chosen option,
 * closes the popup and passes that option's label text to the matching listener method. The
 * highlight lives in the views' selected state, so reopening the same window instance keeps the
 * last choice marked.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 描述：司机排序弹窗
 */
public class PassingDriverSortWindow extends CustomPopupWindow implements View.OnClickListener {
    private TextView mTvFemale;
    private TextView mTvTime;
    private TextView mTvDistance;
    private OnClickListener listener;

    public PassingDriverSortWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_ride_passing_driver_sort);
        setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        mTvFemale = (TextView) view.findViewById(R.id.tv_female_first);
        mTvTime = (TextView) view.findViewById(R.id.tv_time_first);
        mTvDistance = (TextView) view.findViewById(R.id.tv_distance_first);

        mTvFemale.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvDistance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_female_first) {
            // The highlight changes before the listener check, so it updates even when no listener
            // is set. Dismissing and notifying happen only when a listener exists.
            changeSelected(1);
            if (listener != null) {
                dismiss();
                listener.onFemaleFirst(mTvFemale.getText().toString());
            }
        } else if (id == R.id.tv_time_first) {
            changeSelected(2);
            if (listener != null) {
                dismiss();
                listener.onTimeFirst(mTvTime.getText().toString());
            }
        } else if (id == R.id.tv_distance_first) {
            changeSelected(3);
            if (listener != null) {
                dismiss();
                listener.onDistanceFirst(mTvDistance.getText().toString());
            }
        }
    }

    /**
     * Sort codes 1, 2 and 3 map to the three options in layout order, and at most one ends up
     * selected: changeSelected(2) selects only the time option and clears the other two.
     */
    private void changeSelected(int sort) {
        mTvFemale.setSelected(sort == 1);
        mTvTime.setSelected(sort == 2);
        mTvDistance.setSelected(sort == 3);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onFemaleFirst(String name);

        void onTimeFirst(String name);

        void onDistanceFirst(String name);
    }
}
