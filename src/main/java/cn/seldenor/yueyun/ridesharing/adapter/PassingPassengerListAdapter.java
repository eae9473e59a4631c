/*
 * Binds each passenger trip to a card showing avatar, gender, credit, age decade, price, tip, an
 * optional remark, a departure time window, seats with pooling choice, highlighted route
 * similarity, and origin and destination with distances in km. The time window is computed against
 * system_time, which the caller must set through setSystemTime; until then it is 0. The from
 * string given at construction picks what a tap on the card does: "driverfragment" opens the
 * passenger route detail screen and closes the host, "addPassenger" asks the host
 * PassingPassengerAty to invite the trip, and any other value does nothing.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;

public class PassingPassengerListAdapter extends RecyclerSingleAdapter<FellowtravelerBean.DataBean.StrokeBean> {
    /**
     * Reference time in seconds; it is multiplied by 1000 before being passed to
     * DateTimeUtil.getTime.
     */
    long system_time;
    /**
     * Forwarded unchanged as the "driver_store_id" extra when the detail screen is opened.
     */
    int driver_store_id;
    /**
     * The pooling label is kept on the adapter, not per row, so an is_pooling value other than 0
     * or 1 reuses the previous row's label, or prints "null" if no row has set one yet.
     */
    String ss;
    String from;

    public PassingPassengerListAdapter(Context context, int layoutResId, List<FellowtravelerBean.DataBean.StrokeBean> datas, int driver_store_id, String from) {
        super(context, layoutResId, datas);
        this.driver_store_id = driver_store_id;
        this.from = from;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final FellowtravelerBean.DataBean.StrokeBean stroke, final int position) {

        Glide.with(mContext).load(stroke.getAvatar())
                .transform(new GlideCircleTransformer(mContext))
                .skipMemoryCache(true)
                .into((ImageView) holder.getView(R.id.iv_avatar));
        holder.setImageResource(R.id.iv_gender, stroke.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        holder.setText(R.id.tv_name, stroke.getNickname());
        holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + stroke.getCredit() + mContext.getString(R.string.score));
        holder.setText(R.id.tv_age, stroke.getDecade() + mContext.getString(R.string.after));
        holder.setText(R.id.tv_price, stroke.getPrice() + mContext.getString(R.string.rmb_yuan));
        holder.setText(R.id.tv_thank_fee, mContext.getString(R.string.tip) + "   " + stroke.getThank_fee() + mContext.getString(R.string.rmb_yuan));

        // Both branches set visibility because holders are recycled; a row with no remark must
        // hide a view that an earlier row may have shown.
        if (StringUtils.isEmpty(stroke.getRemark())) {
            holder.setVisibility2(R.id.tv_remark, false);
        } else {
            holder.setVisibility2(R.id.tv_remark, true);
            holder.setText(R.id.tv_remark, stroke.getRemark());
        }
        // Trip times are in seconds and become milliseconds here, so a start_time of 3600 is
        // passed as 3600000, formatted relative to system_time.
        holder.setText(R.id.tv_release_time, DateTimeUtil.getTime(system_time * 1000L, stroke.getStart_time() * 1000L) + "--" + DateTimeUtil.getTime(system_time * 1000L, stroke.getLatest_time() * 1000L));

        if (stroke.getIs_pooling() == 0) {
            ss = "不拼座";
        } else if (stroke.getIs_pooling() == 1) {
            ss = "愿拼座";
        }


        String t1 = stroke.getSeat_num() + mContext.getString(R.string.person) + " " + ss + " " + mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        // t2 must repeat the tail of t1 character for character, or changePartText finds no text
        // to recolour.
        String t2 = mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        // highlight the similarity part of the text
        holder.setText(R.id.tv_route_similar, SpannableUtil.changePartText(mContext, 1, R.color.btn_blue_pressed,
                t1, new String[]{t2}));

        holder.setText(R.id.tv_start, stroke.getOrigin_city() + "·" + stroke.getOrigin());
        holder.setText(R.id.tv_origin_district_and_distance, stroke.getOrigin_district() + "  " + BigDecimalUtil.div(stroke.getOrigin_distance(), 1000f, 1) + "km");
        holder.setText(R.id.tv_end, stroke.getDestination_city() + "·" + stroke.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, stroke.getDestination_district() + "  " + BigDecimalUtil.div(stroke.getDestination_distance(), 1000f, 1) + "km");
        holder.setText(R.id.tv_invite, "立即同行");
        holder.setOnClickListener(R.id.jjjj, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string is compared in this order, so "driverfragment" wins; a null from
                // matches neither branch and the tap is ignored.
                if ("driverfragment".equals(from)) {


                    Intent intent = new Intent(mContext, PassengerRouteDetailedAty.class);
                    intent.putExtra("stroke", stroke);
                    Log.i("qqjjbb", "dianhua1 ==: " + stroke.getMobile());
                    intent.putExtra("driver_store_id", driver_store_id);
                    intent.putExtra("from", "driverMain");
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even if mContext is not an
                    // activity context, although the finish call below still casts it to
                    // PassingPassengerAty.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The host is finished right after the detail screen starts, so Back does not
                    // return to this list.
                    mContext.startActivity(intent);
                    ((PassingPassengerAty) mContext).finish();

                } else if ("addPassenger".equals(from)) {
                    ((PassingPassengerAty) mContext).Invite(stroke.getId());
                }

            }
        });
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Opens the passenger's homepage with mode 2, where the driver list adapters pass
               // 1.
               MyHomepageAty.actionStart(mContext,stroke.getUser_id(),2);


            }
        });

    }

    /**
     * Only stores the value; rows already bound keep their old times until the list is refreshed.
     */
    public void setSystemTime(long system_time) {
        this.system_time = system_time;
    }
}
