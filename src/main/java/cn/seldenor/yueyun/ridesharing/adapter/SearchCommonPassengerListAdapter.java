/*
 * Renders each passenger trip record as a list row: avatar, gender icon, nickname, credit, age
 * decade, reference price, tip, an optional remark, the time window, a seats/pooling/similarity
 * line, and origin and destination with their distances in km. The driver store id is fixed at
 * construction and added to every invite intent. Tapping the invite text converts the row's record
 * to the FellowtravelerBean trip type, opens PassengerRouteDetailedAty and then finishes the
 * hosting search screen. Tapping the avatar opens MyHomepageAty for that passenger.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonroutepstrokeBean;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.MyHomepageAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;

import com.bumptech.glide.Glide;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

/**
 * 主要的功能:搜索常走路线乘客页面列表展示数据
 */
public class SearchCommonPassengerListAdapter extends RecyclerSingleAdapter<CommonroutepstrokeBean.DataBean.StrokeBean> {
    /**
     * Pooling label, written by convert for the row being bound and read right after, when the
     * arrangement line is built.
     */
    String ss;

    /**
     * The store id is kept only so it can be forwarded unchanged in each invite intent.
     */
    public SearchCommonPassengerListAdapter(Context context, int layoutId, List<CommonroutepstrokeBean.DataBean.StrokeBean> datas, int driver_store_id) {
        super(context, layoutId, datas);
        this.driver_store_id = driver_store_id;
    }

    /*司机选择的车的门店id*/
    int driver_store_id;

    /**
     * Runs once per bound row; stroke is final so the click listeners created here act on this
     * row's record even after the holder is reused.
     */
    @Override
    protected void convert(final RecyclerViewHolder holder, final CommonroutepstrokeBean.DataBean.StrokeBean stroke, int position) {
        //头像
        Glide.with(mContext).load(stroke.getAvatar()).transform(new GlideCircleTransformer(mContext)).skipMemoryCache(true).into(((ImageView) holder.getView(R.id.iv_avatar)));
        //性别
        holder.setImageResource(R.id.iv_gender, stroke.getGender() == 1 ? R.mipmap.male_sex : R.mipmap.girl_sex);
        //昵称
        holder.setText(R.id.tv_name, stroke.getNickname());
        //信用分
        holder.setText(R.id.tv_credit, mContext.getString(R.string.credit_value) + stroke.getCredit() + mContext.getString(R.string.score));
        // Age is shown as the decade value followed by the "after" string resource.
        holder.setText(R.id.tv_age, stroke.getDecade() + mContext.getString(R.string.after));
        //乘客发布参考总金额
        holder.setText(R.id.tv_price, stroke.getPrice() + mContext.getString(R.string.rmb_yuan));

        // Tip line: the tip label, three spaces, the amount, then the currency unit.
        holder.setText(R.id.tv_thank_fee, mContext.getString(R.string.tip) + "   " + stroke.getThank_fee() + mContext.getString(R.string.rmb_yuan));

        //备注
        if (StringUtils.isEmpty(stroke.getRemark())) {
            // Visibility is set in both branches because holders are reused, so a row without a
            // remark must hide a view that an earlier row may have shown.
            holder.setVisibility2(R.id.tv_remark, false);
        } else {
            holder.setVisibility2(R.id.tv_remark, true);
            holder.setText(R.id.tv_remark, stroke.getRemark());
        }

        //行程时间
        holder.setText(R.id.tv_release_time, TimeUtil.formatDate2(stroke.getStart_time()) + "--" + TimeUtil.formatDate2(stroke.getLatest_time()));
        //行程安排:人数/是否拼车/行程相似度
        if (stroke.getIs_pooling() == 0) {
            ss = "不拼座";
        } else if (stroke.getIs_pooling() == 1) {
            ss = "愿拼座";
        }
        // Seats, person unit, pooling label and similarity are joined with spaces; ss1 repeats
        // exactly the similarity part so changePartText can find that substring in s and apply the
        // btn_blue_pressed colour to it.
        String s = (stroke.getSeat_num()) + mContext.getString(R.string.person) + "  " + ss + "   " + mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        String ss1 = mContext.getString(R.string.the_way_similar) + stroke.getSimilarity();
        holder.setText(R.id.tv_route_similar, SpannableUtil.changePartText(mContext, 1, R.color.btn_blue_pressed, s, new String[]{ss1}));

        //出发地(city/origin) /距离(离出发地)
        holder.setText(R.id.tv_start, stroke.getOrigin_city() + "·" + stroke.getOrigin());
        // The distance is divided by 1000 to one decimal place and labelled km, so 2500 shows as
        // 2.5km.
        holder.setText(R.id.tv_origin_district_and_distance, stroke.getOrigin_district() + "  " + BigDecimalUtil.div(stroke.getOrigin_distance(), 1000f, 1) + "km");

        // The destination line mirrors the origin line: city and place joined by a middle dot.
        holder.setText(R.id.tv_end, stroke.getDestination_city() + "·" + stroke.getDestination());
        holder.setText(R.id.tv_destination_district_and_distance, stroke.getDestination_district() + "  " + BigDecimalUtil.div(stroke.getDestination_distance(), 1000f, 1) + "km");

        // 立即同行按钮
        holder.setText(R.id.tv_invite, "立即同行");
        holder.setOnClickListener(R.id.tv_invite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the FellowtravelerBean form built by ZHuanhuan; after
                // starting it, mContext is cast to SearchCommonRouteAty and finished, so this
                // adapter must be hosted by that activity.
                Intent intent = new Intent(mContext, PassengerRouteDetailedAty.class);
                intent.putExtra("stroke", ZHuanhuan(stroke));
                intent.putExtra("driver_store_id", driver_store_id);
                intent.putExtra("from", "search");
                // NEW_TASK is set on the intent before it is started from mContext.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ((SearchCommonRouteAty) mContext).finish();
            }
        });
        holder.setOnClickListener(R.id.iv_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //查看乘客主页
                Intent intent = new Intent(mContext, MyHomepageAty.class);
                // The homepage is opened for the passenger's user id, with from set to 2.
                intent.putExtra("v_uid", stroke.getUser_id());
                intent.putExtra("from", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Copies the listed fields one by one into a new FellowtravelerBean trip; only those fields
     * carry over, and latest_time, for one, is not copied, so the detail screen gets only
     * start_time.
     */
    private FellowtravelerBean.DataBean.StrokeBean ZHuanhuan(CommonroutepstrokeBean.DataBean.StrokeBean strokeBean) {
        FellowtravelerBean.DataBean.StrokeBean stroke1 = new FellowtravelerBean.DataBean.StrokeBean();
        stroke1.setOrigin(strokeBean.getOrigin());
        stroke1.setOrigin_city(strokeBean.getOrigin_city());
        stroke1.setOrigin_distance(strokeBean.getOrigin_distance());
        stroke1.setOrigin_district(strokeBean.getOrigin_district());
        stroke1.setOrigin_lat(strokeBean.getOrigin_lat());
        stroke1.setOrigin_lon(strokeBean.getOrigin_lon());
        stroke1.setDestination(strokeBean.getDestination());
        stroke1.setDestination_city(strokeBean.getDestination_city());
        stroke1.setDestination_distance(strokeBean.getDestination_distance());
        stroke1.setDestination_district(strokeBean.getDestination_district());
        stroke1.setDestination_lat(strokeBean.getDestination_lat());
        stroke1.setDestination_lon(strokeBean.getDestination_lon());
        stroke1.setAvatar(strokeBean.getAvatar());
        stroke1.setNickname(strokeBean.getNickname());
        stroke1.setGender(strokeBean.getGender());
        stroke1.setCredit(strokeBean.getCredit());
        stroke1.setDecade(strokeBean.getDecade());
        stroke1.setPrice(strokeBean.getPrice());
        stroke1.setThank_fee(strokeBean.getThank_fee());
        stroke1.setStart_time(strokeBean.getStart_time());
        stroke1.setIs_pooling(strokeBean.getIs_pooling());
        stroke1.setSeat_num(strokeBean.getSeat_num());
        stroke1.setSimilarity(strokeBean.getSimilarity());
        stroke1.setRemark(strokeBean.getRemark());
        stroke1.setId(strokeBean.getId());
        stroke1.setUser_id(strokeBean.getUser_id());
        return stroke1;
    }

}
