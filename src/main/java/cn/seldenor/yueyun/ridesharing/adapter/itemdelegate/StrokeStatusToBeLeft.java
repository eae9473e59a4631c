/*
 * Binds a ride stroke whose is_start is 1 or 2, the complement of StrokeStatusPublished, as a row
 * with a status label and the assigned driver's details. Value 1 shows the stay_away string and 2
 * the running string. Driver avatar, name, gender icon, plate and remark are filled only when
 * driver_info is present; with none, those views are left untouched.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.base.recycler.ItemViewDelegate;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class StrokeStatusToBeLeft implements ItemViewDelegate<StrokeBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_ride_route_receiving;
    }

    @Override
    public boolean isForViewType(StrokeBean item, int position) {
        return (item.getIs_start()==1||item.getIs_start()==2);
    }
    @Override
    public void convert(RecyclerViewHolder holder, StrokeBean item, int position) {
        holder.setText(R.id.route_receiving_status,(item.getIs_start()==1 ?
                holder.getContext().getString(R.string.stay_away):holder.getContext().getString(R.string.running)));
        StrokeBean.DriverInfoBean driver_info = item.getDriver_info();
        if (driver_info!=null){
            // The avatar is loaded with Glide, bypassing the memory cache, and cropped by
            // GlideCircleTransformer.
            Glide.with(holder.getContext()).
                    load(driver_info.getAvatar()).
                    skipMemoryCache(true).
                    transform(new GlideCircleTransformer(holder.getContext())).
                    into((ImageView) holder.getView(R.id.route_driver_avator));
            TextView textView = (TextView) holder.getView(R.id.route_driver_name);
            textView.setText(driver_info.getNickname());
            // Gender 1 gets the male icon, any other value the female one, drawn after the name
            // text at its intrinsic size.
            Drawable drawable = holder.getContext().getResources().getDrawable(driver_info.getGender() == 1 ?
                    R.mipmap.male_sex : R.mipmap.girl_sex);
            textView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            holder.setText(R.id.route_driver_licence,driver_info.getLicense_plate());
            // Appointment time arrives as a string and is parsed to int before formatting, so a
            // non-numeric value throws NumberFormatException during binding; the remark reads
            // time, two spaces, then color and model joined by a middle dot.
            holder.setText(R.id.route_dricer_remark,TimeUtil.formatDate2(Integer.parseInt(driver_info.getAppointment_time()))+"  "+driver_info.getCar_color()+"·"+driver_info.getCar_version());
        }

    }
}
