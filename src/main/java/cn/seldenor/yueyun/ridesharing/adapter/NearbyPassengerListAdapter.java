/*
 * Binds each nearby passenger trip (a StrokeBean) into a recycler row: avatar, gender icon, name,
 * credit, age group, fare, tip, optional remark, time window, seats and pooling choice with a
 * highlighted similarity tail, and origin and destination with distances in km. The time window is
 * computed against sysTime, which the host sets in seconds through setSystemTime; until that call
 * it stays 0. Tapping the row opens the trip detail and closes the hosting list screen. Tapping
 * the avatar opens that user's homepage.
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
import cn.seldenor.yueyun.ridesharing.ui.activity.NearbyPassengerAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;

/**
 *    des   : 附近乘客--适配器
 */

public class NearbyPassengerListAdapter extends RecyclerSingleAdapter<FellowtravelerBean.DataBean.StrokeBean> {
    /**
     * Pooling label for the row being bound: is_pooling 0 gives the no-pooling text and 1 the
     * willing-to-pool text, before it is built into the seat line.
     */
    String ss;
    /**
     * Server time in seconds, as given to setSystemTime; convert multiplies it by 1000 before
     * formatting.
     */
    long sysTime;

    public NearbyPassengerListAdapter(Context context, int layoutRes, List<FellowtravelerBean.DataBean.StrokeBean> datas) {
        super(context, layoutRes, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, final FellowtravelerBean.DataBean.StrokeBean stroke, int position) {
        // The avatar is cropped to a circle and skips Glide's memory cache, so each bind loads it
        // again from the disk cache or the network.
        Glide.with(mContext).load(stroke.getAvatar()).transform(new GlideCircleTransformer(mContext)).skipMemoryCache(true).into((ImageView) holder.getView(R.id.iv_avatar));
        // Gender 1 shows the male icon; any other value shows the female icon.
        holder.setImageResource(R.id.iv_gender, stroke.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        holder.setText(R.id.tv_name, stroke.getNickname());
        holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + stroke.getCredit() + mContext.getString(R.string.score));
        holder.setText(R.id.tv_age, stroke.getDecade() + mContext.getString(R.string.after));
        holder.setText(R.id.tv_price, stroke.getPrice() + mContext.getString(R.string.rmb_yuan));
        holder.setText(R.id.tv_thank_fee, mContext.getString(R.string.tip) + "   " + stroke.getThank_fee() + mContext.getString(R.string.rmb_yuan));
        // A null or empty remark hides the remark view.
        if (StringUtils.isEmpty(stroke.getRemark())){
            holder.setVisibility2(R.id.tv_remark,false);
        }else{
            holder.setVisibility2(R.id.tv_remark,true);
            holder.setText(R.id.tv_remark,stroke.getRemark());
        }
        // Start and latest times arrive in seconds and are scaled to milliseconds, like sysTime,
        // before DateTimeUtil formats them. The two results are joined with "--" to show the
        // departure window.
        holder.setText(R.id.tv_release_time, DateTimeUtil.getTime(sysTime*1000L, stroke.getStart_time()*1000L) + "--" + DateTimeUtil.getTime(sysTime*1000L, stroke.getLatest_time()*1000L));
        if(stroke.getIs_pooling()==0){
            ss="不拼座";
        }else if(stroke.getIs_pooling()==1){
            ss="愿拼座";
        }
        // t2 is exactly the trailing text of t1, so changePartText receives the part of t1 to
        // restyle in the pressed-blue colour. For example, 2 seats gives t1 as the seat count,
        // person label, pooling label and then the similarity phrase, and t2 is only that final
        // similarity phrase.
        String t1 = stroke.getSeat_num() + mContext.getString(R.string.person)+"  "+ss + "   " + mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        String t2 = mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        holder.setText(R.id.tv_route_similar, SpannableUtil.changePartText(mContext, 1, R.color.btn_blue_pressed, t1, t2));
        holder.setText(R.id.tv_start, stroke.getOrigin_city()+"·"+stroke.getOrigin());
        // Distance arrives in metres and is divided by 1000 to one decimal place; for example,
        // 2500 becomes "2.5km".
        holder.setText(R.id.tv_origin_district_and_distance, stroke.getOrigin_district() + "  " + BigDecimalUtil.div(stroke.getOrigin_distance(), 1000f, 1) + "km");
        holder.setText(R.id.tv_end, stroke.getDestination_city()+"·"+stroke.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, stroke.getDestination_district() + "  " + BigDecimalUtil.div(stroke.getDestination_distance(), 1000f, 1) + "km");
        holder.setText(R.id.tv_invite, "立即同行");
        // Row tap opens the passenger route detail with the whole stroke and "nearby" as its
        // source. The stroke is put as an extra, so StrokeBean must be Serializable or Parcelable.
        // NEW_TASK lets the start work from a non-activity context. The cast then finishes the
        // list screen, which requires mContext to be a NearbyPassengerAty.
        holder.setOnClickListener(R.id.jjjj, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PassengerRouteDetailedAty.class);
                intent.putExtra("stroke",stroke);
                intent.putExtra("from","nearby");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ((NearbyPassengerAty)mContext).finish();
            }
        });
        // Avatar tap opens the user's homepage, passing their id as v_uid and source code 2.
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyHomepageAty.class);
                intent.putExtra("v_uid",stroke.getUser_id());
                intent.putExtra("from", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The host calls this with the server time in seconds. It only stores and logs the value and
     * does not refresh the list, so rows already bound keep their old times until they are bound
     * again.
     */
    public void setSystemTime(long sysTime) {
        Log.e("---", sysTime + "");
        this.sysTime = sysTime;
    }
}
