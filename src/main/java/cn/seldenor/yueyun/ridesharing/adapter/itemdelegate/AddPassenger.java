/*
 * Supplies the row shown for placeholder orders in a driver's route detail list: any order whose
 * id is 0 gets an invite row, and tapping its add button opens PassingPassengerAty with the stored
 * driverstore id. It sits in a multi-type recycler adapter beside PassengerListPassenger, which
 * takes every non-zero id, so each order matches one of the two.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import android.content.Intent;
import android.view.View;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassingPassengerAty;

import vellanix.ezcx.net.apublic.base.recycler.ItemViewDelegate;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class AddPassenger implements ItemViewDelegate<DriverRouteDetailedBean.DataBean.OrdersBean> {


    private int size;
    private int driverstoreId;

    public AddPassenger(int size,int driverstoreId) {
        this.size = size;
        this.driverstoreId =driverstoreId;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_invite_passenger;
    }

    @Override
    public boolean isForViewType(DriverRouteDetailedBean.DataBean.OrdersBean item, int position) {
        // An order id of 0 marks this row; PassengerListPassenger claims every other id, so the
        // two delegates never match the same item.
        return item.getOrder_id() == 0;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, DriverRouteDetailedBean.DataBean.OrdersBean ordersBean, int position) {

        holder.setOnClickListener(R.id.add_passenger, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(holder.getContext(), PassingPassengerAty.class);
                // Both extras are keyed by plain strings, so renaming a key here changes what the
                // opened activity finds under it.
                intent.putExtra("from","addPassenger");
                intent.putExtra("driverstore_id",driverstoreId);
                holder.getContext().startActivity(intent);
            }
        });
    }
}
