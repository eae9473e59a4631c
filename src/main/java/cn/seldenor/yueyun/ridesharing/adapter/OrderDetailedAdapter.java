/*
 * Binds one passenger order of a driver's published route into a recycler row and turns its
 * stroke_status into the states of the action button, the cancel button and the navigation button.
 * Profile, fare, tip, start time, seats, pooling, similarity and origin and destination with km
 * distances are filled first; the remark block and the ggg view are hidden and the function bar is
 * shown. The action button's click handler reads the button's current label to choose the step
 * code sent to the host, so the labels set in the status branches and the strings compared in the
 * handler must stay identical. The invite, navigation, cancel and phone callbacks cast mContext to
 * DriverOrderDeailedAty, so those only work inside that activity.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverOrderDeailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.TIMConversationType;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.ui.ComplainAty;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

/**
 *    des   : 已发布的路线中用户列表
 */
public class OrderDetailedAdapter extends RecyclerSingleAdapter<DriverRouteDetailedBean.DataBean.OrdersBean> {
    /**
     * Pooling label for the row being bound: is_pooling 0 gives the no-pooling text and 1 the
     * willing-to-pool text.
     */
    String ss;
    /**
     * Scratch drawables for the top icons of the cancel and navigation views, reassigned in every
     * status branch.
     */
    Drawable top, top2;
    public OrderDetailedAdapter(Context context, int layoutRes, List<DriverRouteDetailedBean.DataBean.OrdersBean> datas) {
        super(context, layoutRes, datas);
    }
    @Override
    protected void convert(final RecyclerViewHolder holder, final DriverRouteDetailedBean.DataBean.OrdersBean ordersBean, int position) {
        Glide.with(mContext).load(ordersBean.getAvatar()).transform(new GlideCircleTransformer(mContext)).skipMemoryCache(true).into((ImageView) holder.getView(R.id.iv_avatar));
        // Gender 1 shows the male icon; any other value shows the female icon.
        holder.setImageResource(R.id.iv_gender, ordersBean.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        holder.setText(R.id.tv_name,ordersBean.getNickname() );
        holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + ordersBean.getCredit() + mContext.getString(R.string.score));
            // The age view is set visible on each bind before its text is written.
            holder.setVisibility2(R.id.tv_age,true);
            holder.setText(R.id.tv_age, ordersBean.getDecade() + mContext.getString(R.string.after));
        holder.setText(R.id.tv_price, ordersBean.getPrice() + mContext.getString(R.string.rmb_yuan));
        holder.setText(R.id.tv_thank_fee, mContext.getString(R.string.tip)+"  "+ordersBean.getThank_fee()+mContext.getString(R.string.rmb_yuan));
        // The start time goes to TimeUtil.formatDate2 as received, with no scaling by 1000 here.
        holder.setText(R.id.tv_release_time, TimeUtil.formatDate2(ordersBean.getStart_time()));
        if(ordersBean.getIs_pooling()==0){
            ss="不拼座";
        }else if(ordersBean.getIs_pooling()==1){
            ss="愿拼座";
        }
        String t1 = ordersBean.getSeat_num() + mContext.getString(R.string.person)+"  "+ss + "   " + mContext.getString(R.string.the_way_similar) + ordersBean.getSimilarity();
        String t2 = mContext.getString(R.string.the_way_similar) + ordersBean.getSimilarity();
        // t2 is the trailing similarity phrase of t1, which is the part changePartText restyles in
        // the pressed-blue colour.
        holder.setText(R.id.tv_route_similar, SpannableUtil.changePartText(mContext, 1, R.color.btn_blue_pressed, t1, t2));
        holder.setText(R.id.tv_start, ordersBean.getOrigin_city()+"·"+ordersBean.getOrigin());
        // Metres are divided by 1000 to one decimal place; for example, 1500 shows as "1.5km".
        holder.setText(R.id.tv_origin_district_and_distance, ordersBean.getOrigin_district() + "  " + BigDecimalUtil.div(ordersBean.getOrigin_distance(), 1000.0, 1) + "km");
        holder.setText(R.id.tv_end, ordersBean.getDestination_city()+"·"+ordersBean.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, ordersBean.getDestination_district() + "  " + BigDecimalUtil.div(ordersBean.getDestination_distance(), 1000.0, 1) + "km");
        // The remark block is hidden and the cancel/navigation function bar is shown in every row
        // of this list.
        holder.setVisibility2(R.id.route_remark, false);
        holder.setVisibility2(R.id.stroke_function, true);
        // These references are final so the status branches can set text colour and top icon on
        // the views directly, which the holder calls here don't do.
        final TextView tv_can = (TextView) holder.getView(R.id.tv_cancel);
        final TextView tv_navigation = (TextView) holder.getView(R.id.tv_navigation);
        // Status 90 or below (waiting to depart): the button is enabled to report reaching the
        // pick-up point, cancel is active, and navigation is labelled for going to fetch the
        // passenger. Each branch sets the button's text, background and enabled flag, the cancel
        // icon, colour and enabled flag, and the navigation label, icon, colour and enabled flag.
        if (ordersBean.getStroke_status() <= 90) {//待出发
            holder.setText(R.id.tv_invite, "到达乘客起点");
            holder.setBackgroundRes(R.id.tv_invite, R.drawable.bg_rectangle_a4);
            holder.setEnabled(R.id.tv_invite, true);
            top = mContext.getResources().getDrawable(R.mipmap.icon_xc_cancel_ysuj);
            tv_can.setTextColor(mContext.getResources().getColor(R.color.gray_666));
            tv_can.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            holder.setEnabled(R.id.tv_cancel, true);
            holder.setText(R.id.tv_navigation, "导航去接TA");
            top2 = mContext.getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(mContext.getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(true);

        } else if (ordersBean.getStroke_status() == 100) {//待上车
            // Status 100 shows the same label as 105 but gray and disabled, so a tap cannot send
            // step 4 yet. Cancel and pick-up navigation stay active.
            holder.setText(R.id.tv_invite, "乘客已上车并付费");
            holder.setBackgroundRes(R.id.tv_invite, R.drawable.bg_rectangle_gray2);
            holder.setEnabled(R.id.tv_invite, false);
            top = mContext.getResources().getDrawable(R.mipmap.icon_xc_cancel_ysuj);
            tv_can.setTextColor(mContext.getResources().getColor(R.color.gray_666));
            tv_can.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            holder.setEnabled(R.id.tv_cancel, true);
            holder.setText(R.id.tv_navigation, "导航去接TA");
            top2 = mContext.getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(mContext.getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(true);

        } else if (ordersBean.getStroke_status() == 105) {//行程中
            // Status 105 shows the same label, now enabled, so a tap sends step 4. Cancel turns
            // gray and disabled, and navigation switches to taking the passenger to the
            // destination.
            holder.setText(R.id.tv_invite, "乘客已上车并付费");
            holder.setBackgroundRes(R.id.tv_invite, R.drawable.bg_rectangle_a4);
            holder.setEnabled(R.id.tv_invite, true);
            top = mContext.getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tv_can.setTextColor(mContext.getResources().getColor(R.color.gray_999));
            tv_can.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            holder.setEnabled(R.id.tv_cancel, false);
            holder.setText(R.id.tv_navigation, "导航去送TA");
            top2 = mContext.getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(mContext.getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(true);

        } else if (ordersBean.getStroke_status() == 110) {//行程中
            // Status 110 enables the button to report reaching the destination, which sends step
            // 5; cancel stays gray and disabled.
            holder.setText(R.id.tv_invite, "到达乘客目的地");
            holder.setBackgroundRes(R.id.tv_invite, R.drawable.bg_rectangle_a4);
            holder.setEnabled(R.id.tv_invite, true);
            top = mContext.getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tv_can.setTextColor(mContext.getResources().getColor(R.color.gray_999));
            tv_can.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            holder.setEnabled(R.id.tv_cancel, false);
            holder.setText(R.id.tv_navigation, "导航去送TA");
            top2 = mContext.getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(mContext.getResources().getColor(R.color.gray_666));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(true);

        } else if (ordersBean.getStroke_status() >= 110) {//已下车
            // Only statuses above 110 reach this branch, because 110 is matched just before it.
            // The trip is over, so the button, cancel and navigation are all gray and disabled,
            // and navigation gets a plain label.
            holder.setText(R.id.tv_invite, "已下车");
            holder.setBackgroundRes(R.id.tv_invite, R.drawable.bg_rectangle_gray2);
            holder.setEnabled(R.id.tv_invite, false);
            top = mContext.getResources().getDrawable(R.mipmap.icon_xc_cancel);
            tv_can.setTextColor(mContext.getResources().getColor(R.color.gray_999));
            tv_can.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            holder.setEnabled(R.id.tv_cancel, false);
            holder.setText(R.id.tv_navigation, "导航");
            top2 = mContext.getResources().getDrawable(R.mipmap.icon_avigation);
            tv_navigation.setTextColor(mContext.getResources().getColor(R.color.gray_999));
            tv_navigation.setCompoundDrawablesWithIntrinsicBounds(null, top2, null, null);
            tv_navigation.setEnabled(false);

        }
        // The label maps to a step: the pick-up label sends 3, the boarded-and-paid label sends 4,
        // and the destination label sends 5. The alighted label, or any other text, sends nothing.
        // For example, status 110 shows the destination label, so a tap calls TVinvite(order_id,
        // 5).
        holder.setOnClickListener(R.id.tv_invite, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView view1 = (TextView) holder.getView(R.id.tv_invite);
                if ("到达乘客起点".equals(view1.getText().toString())) {//待出发
                    ((DriverOrderDeailedAty) mContext).TVinvite(ordersBean.getOrder_id(), 3);

                } else if ("乘客已上车并付费".equals(view1.getText().toString())) {//行程中
                    ((DriverOrderDeailedAty) mContext).TVinvite(ordersBean.getOrder_id(), 4);
                }else if ("到达乘客目的地".equals(view1.getText().toString())) {//行程中
                    ((DriverOrderDeailedAty) mContext).TVinvite(ordersBean.getOrder_id(), 5);
                }

            }
        });
        // The ggg view is hidden in every row.
        holder.setVisibility2(R.id.ggg,false);
        // Passes the current navigation label, which the status branches set to pick-up, drop-off
        // or plain navigation, along with the origin and destination coordinates.
        holder.setOnClickListener(R.id.tv_navigation, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView v = (TextView) holder.getView(R.id.tv_navigation);
                ((DriverOrderDeailedAty)mContext).Navigation(v.getText().toString(),ordersBean.getOrigin_lat(),ordersBean.getOrigin_lon(),ordersBean.getDestination_lat(),ordersBean.getDestination_lon());

            }
        });
        // Opens the complaint screen for this passenger and order, with type 1.
        holder.setOnClickListener(R.id.tv_complain, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ComplainAty.class);
                intent.putExtra("user_id",ordersBean.getUser_id());
                intent.putExtra("order_id",ordersBean.getOrder_id());
                intent.putExtra("type",1);
                mContext.startActivity(intent);
            }
        });
        // Hands the order id and start time to the host's cancel flow; the status branches disable
        // this view from status 105 on.
        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DriverOrderDeailedAty) mContext).clickCancelOrder(ordersBean.getOrder_id(),ordersBean.getStart_time());
            }
        });
        // Opens the passenger's homepage with source code 2.
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyHomepageAty.actionStart(mContext,ordersBean.getUser_id(), 2);
            }
        });
        // Dials the passenger's mobile through callMobile.
        holder.setOnClickListener(R.id.iv_tel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callMobile(ordersBean.getMobile());
            }
        });
        // Router.invoke resolves the chat activity route to an Intent. The passenger's mobile is
        // used as the identity of a one-to-one (C2C) conversation, and the nickname is passed with
        // it.
        holder.setOnClickListener(R.id.iv_chat, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = (Intent) Router.invoke(mContext, "activity://app.ChatActivity");
                intent.putExtra("identify", ordersBean.getMobile());
                intent.putExtra("nickName", ordersBean.getNickname());
                intent.putExtra("type", TIMConversationType.C2C);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Delegates dialling to the host activity, so this adapter needs a DriverOrderDeailedAty as
     * its context. It is protected, so a subclass can override it.
     */
    protected void callMobile(String mobile) {
        ((DriverOrderDeailedAty) mContext).callMobile(mobile);
    }

}
