/*
 * Shows a popup with one fellow passenger's profile: circular avatar, nickname, origin,
 * destination and seat count. The constructor binds the passenger passed in. setPassengerInfo
 * swaps in another passenger and re-binds the same views, so one window can be reused. The
 * homepage link reports the current passenger's user id to the listener, and the close icon
 * dismisses the popup.
 */
package cn.seldenor.yueyun.ridesharing.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 描述：合乘乘客信息弹窗
 */
public class PassingPassengerInfoWindow extends CustomPopupWindow {
    private StrokeBean.MemberInfoBean mInfo;
    private ImageView mIvAvatar;
    private TextView mTvNickName;
    private TextView mTvStart;
    private TextView mTvEnd;
    private TextView mTvSeatNumber;
    private OnIntoHomePageClickListener listener;

    public PassingPassengerInfoWindow(Activity context,StrokeBean.MemberInfoBean passengerInfo) {
        super(context);
        this.mInfo = passengerInfo;
        setPopLayoutId(R.layout.pop_ride_passing_passenger_info);
        create();
        initView();
        initData();
    }

    private void initView(){
        View view = getContentView();
        mIvAvatar = view.findViewById(R.id.iv_avatar);
        mTvNickName = view.findViewById(R.id.tv_nickname);
        mTvStart = view.findViewById(R.id.tv_start);
        mTvEnd = view.findViewById(R.id.tv_end);
        mTvSeatNumber = view.findViewById(R.id.tv_seat_number);

        //进入个人主页
        view.findViewById(R.id.tv_into_homepage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // Reads mInfo at tap time, so after setPassengerInfo the id sent belongs to
                    // the newly bound passenger.
                    listener.onClick(mInfo.getUser_id());
                }
            }
        });
        //关闭
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        // Glide loads the avatar without its memory cache and crops it to a circle with
        // GlideCircleTransformer.
        Glide.with(context).load(mInfo.getAvatar()).skipMemoryCache(true).
                transform(new GlideCircleTransformer(context)).into(mIvAvatar);
        mTvNickName.setText(mInfo.getNickname());
        // The nickname is marked selected only when gender equals 1.
        mTvNickName.setSelected(mInfo.getGender() == 1);
        mTvStart.setText(mInfo.getOrigin());
        mTvEnd.setText(mInfo.getDestination());
        // Shows the seat count followed by the localised person unit string.
        mTvSeatNumber.setText(mInfo.getSeat_num()+context.getString(R.string.person));
    }

    public void setOnIntoHomePageClickListener(OnIntoHomePageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the bound passenger and refreshes every field, including reloading the avatar.
     */
    public void setPassengerInfo(StrokeBean.MemberInfoBean passengerInfo){
        this.mInfo = passengerInfo;
        initData();
    }

    public interface OnIntoHomePageClickListener {
        void onClick(int userId);
    }
}
