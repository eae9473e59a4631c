/*
 * Binds each real order (non-zero id) in a driver's route detail list as a passenger avatar with
 * gender icon and nickname, and tracks which row is highlighted. The selection starts as position
 * 0; tapping an avatar replaces it with that row's layout position, then calls refresh on the
 * hosting DriverRouteDatailedAty with the order and 1. Highlight colors are applied only in
 * convert, so a new selection shows once rows are bound again.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.DriverRouteDatailedAty;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.ItemViewDelegate;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;

public class PassengerListPassenger implements ItemViewDelegate<DriverRouteDetailedBean.DataBean.OrdersBean> {


    /**
     * Layout positions of highlighted rows; addSelected keeps it at one entry, and only
     * removeSelected can leave it empty.
     */
    private List<Integer> seleteds;
    private int size;

    public PassengerListPassenger(int size) {
        this.size = size;
        seleteds = new ArrayList<>();
        // Position 0 is highlighted before any tap.
        seleteds.add(0);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_passenger_list;
    }

    @Override
    public boolean isForViewType(DriverRouteDetailedBean.DataBean.OrdersBean item, int position) {
        return item.getOrder_id() != 0;
    }

    public void addSelected(int position){
        // Clearing first keeps selection single: selecting row 3 after row 0 leaves [3], not [0,
        // 3].
        seleteds.clear();
        seleteds.add(position);
    }
    /**
     * Takes an Integer so List.remove removes by value rather than by index; with an int,
     * removeSelected(3) would instead target the element at index 3.
     */
    public void removeSelected(Integer integer){
        if (seleteds.contains(integer)){
            seleteds.remove(integer);
        }
    }

    public boolean isItemSelected(int integer){
        return seleteds.contains(integer);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final DriverRouteDetailedBean.DataBean.OrdersBean ordersBean, int position) {
        CircleImageView imageView = (CircleImageView)holder.getView(R.id.passenger_avator);
        Glide.with(holder.getContext()).
                load(ordersBean.getAvatar()).
                transform(new GlideCircleTransformer(holder.getContext())).
                skipMemoryCache(true).
                into(imageView);
        // Gender 1 shows the male icon; any other value shows the female one.
        holder.setImageResource(R.id.passenger_sex,ordersBean.getGender()==1?R.mipmap.male_sex: R.mipmap.girl_sex);
        holder.setText(R.id.passenger_name,ordersBean.getNickname());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-tapping the highlighted avatar skips re-adding but still calls refresh; the
                // cast requires the holder's context to be a DriverRouteDatailedAty.
                if (!isItemSelected(holder.getLayoutPosition())){
                    addSelected(holder.getLayoutPosition());
                }
                ((DriverRouteDatailedAty)holder.getContext()).refresh(ordersBean,1);
            }
        });

        // Selected rows get the highlight color on both name text and avatar border; others get
        // the default text color and border, set both ways because holders are recycled.
        if (seleteds.contains(holder.getLayoutPosition())){
            ((TextView)holder.getView(R.id.passenger_name)).setTextColor(Color.parseColor("#ffFFEB3B"));
            imageView.setBorderColor(Color.parseColor("#ffFFEB3B"));
        }else {
            ((TextView)holder.getView(R.id.passenger_name)).setTextColor(Color.parseColor("#a8000000"));
            imageView.setBorderColor(Color.parseColor("#FFFFFFFF"));
        }
    }
}
