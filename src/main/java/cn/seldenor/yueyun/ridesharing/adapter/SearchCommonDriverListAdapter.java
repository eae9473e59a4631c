/*
 * Binds each PassingDriverlistBean to the same driver card used on the waiting-order screen. The
 * card shows avatar, gender, name, credit, car, departure time, seats with similarity, and origin
 * and destination distances divided by 1000 to one decimal place as km. Tapping invite passes the
 * row position to the hosting SearchCommonDriverRouteAty, which the handler casts the context to.
 * Tapping the avatar starts MyHomepageAty with the driver's user id and a from value of 1.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.PassingDriverlistBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class SearchCommonDriverListAdapter extends RecyclerSingleAdapter<PassingDriverlistBean> {
    String ss;

    public SearchCommonDriverListAdapter(Context context, int layoutResId, List<PassingDriverlistBean> datas) {
        super(context, layoutResId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final PassingDriverlistBean stroke, final int position) {

        Glide.with(mContext).load(stroke.getAvatar())
                .transform(new GlideCircleTransformer(mContext))
                .skipMemoryCache(true)
                .into((ImageView) holder.getView(R.id.iv_avatar));
        // Gender 1 shows the male icon; every other value shows the female icon.
        holder.setImageResource(R.id.iv_gender, stroke.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        holder.setText(R.id.tv_name, stroke.getNickname());
        holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + stroke.getCredit() + mContext.getString(R.string.score));
        holder.setText(R.id.tv_car, stroke.getCar_color() + "·" + stroke.getCar_version());
        // Phone and chat icons are hidden on each bind, so they stay hidden in recycled rows.
        holder.getView(R.id.iv_tel).setVisibility(View.GONE);
        holder.getView(R.id.iv_chat).setVisibility(View.GONE);
        holder.setText(R.id.tv_release_time, TimeUtil.formatDate2(stroke.getStart_time()));
        holder.setText(R.id.tv_route_similar, stroke.getSeat_num() + mContext.getString(R.string.seat) + "  " + mContext.getString(R.string.the_way_similar) + stroke.getSimilarity());
        holder.setText(R.id.tv_start, stroke.getOrigin_city() + "·" + stroke.getOrigin());
        // For example, an origin_distance of 1500 becomes "1.5km" after the division by 1000 to
        // one decimal place.
        holder.setText(R.id.tv_origin_district_and_distance, stroke.getOrigin_district() + "  " + BigDecimalUtil.div(stroke.getOrigin_distance(), 1000f, 1) + "km");
        holder.setText(R.id.tv_end, stroke.getDestination_city() + "·" + stroke.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, stroke.getDestination_district() + "  " + BigDecimalUtil.div(stroke.getDestination_distance(), 1000f, 1) + "km");
        // Hands the bind-time position back to the search activity, which decides what inviting
        // that driver means.
        holder.setOnClickListener(R.id.tv_invite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchCommonDriverRouteAty) mContext).toInviteDriver(position);

            }
        });
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The homepage is started directly with extras "v_uid" and "from" = 1, whereas the
                // other driver list calls MyHomepageAty.actionStart.
                Intent intent = new Intent(mContext, MyHomepageAty.class);
                intent.putExtra("v_uid", stroke.getUser_id());
                intent.putExtra("from", 1);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when mContext is not an
                // activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);


            }
        });

    }
}
