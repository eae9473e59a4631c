/*
 * A multi-type list of a driver route's orders drawn by a passenger-row delegate and an
 * add-passenger delegate, both given the list size when the adapter is built.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.AddPassenger;
import cn.seldenor.yueyun.ridesharing.adapter.itemdelegate.PassengerListPassenger;
import cn.seldenor.yueyun.ridesharing.bean.DriverRouteDetailedBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;

public class RoutePassengerListAdapter extends RecyclerMultiAdapter<DriverRouteDetailedBean.DataBean.OrdersBean> {
    int driverstoreId;
    public RoutePassengerListAdapter(Context context, List<DriverRouteDetailedBean.DataBean.OrdersBean> datas,int driverstore_id) {
        super(context, datas);
        driverstoreId=driverstore_id;
        // The size is read once here, so adding or removing orders later does not update the count
        // the delegates hold.
        addItemViewDelegate(new PassengerListPassenger(datas.size()));
        addItemViewDelegate(new AddPassenger(datas.size(),driverstoreId));
    }
}
