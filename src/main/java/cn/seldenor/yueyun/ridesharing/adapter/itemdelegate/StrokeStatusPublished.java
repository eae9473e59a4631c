/*
 * Binds a ride stroke whose is_start is anything other than 1 or 2 as a published row showing its
 * time window, origin and destination. StrokeStatusToBeLeft takes values 1 and 2, so the two
 * delegates divide a stroke list between them.
 */
package cn.seldenor.yueyun.ridesharing.adapter.itemdelegate;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import vellanix.ezcx.net.apublic.base.recycler.ItemViewDelegate;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class StrokeStatusPublished implements ItemViewDelegate<StrokeBean> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_ride_route_issue;
    }

    @Override
    public boolean isForViewType(StrokeBean item, int position) {
        return (item.getIs_start()!=1&&item.getIs_start()!=2);
    }

    @Override
    public void convert(RecyclerViewHolder holder, StrokeBean item, int position) {
        holder.setText(R.id.route_issue_status,holder.getContext().getString(R.string.published));
        // The window is start time and latest time, each through TimeUtil.formatDate2, joined by "
        // - ".
        holder.setText(R.id.route_time, TimeUtil.formatDate2(item.getStart_time())+" - "+TimeUtil.formatDate2(item.getLatest_time()));
        holder.setText(R.id.route_startaddress,item.getOrigin());
        holder.setText(R.id.route_endaddress,item.getDestination());
    }
}
