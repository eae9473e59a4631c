/*
 * Lists StrokeBean routes with start time, origin, destination and a status label chosen from
 * is_start.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.StrokeBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class RouteAdapter extends BaseRecyclerAdapter<StrokeBean> {
    /**
     * The status label is held on the adapter and shared by every row, so its value carries over
     * from the last bind when no branch below matches.
     */
    String status;
    public RouteAdapter(Context context, List<StrokeBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, StrokeBean strokeBean) {
        holder.setText(R.id.route_time, TimeUtil.formatDate2(strokeBean.getStart_time()));
        holder.setText(R.id.route_startaddress, strokeBean.getOrigin());
        holder.setText(R.id.route_endaddress, strokeBean.getDestination());

        // Codes map 0 to published, 1 to accept_stay_away, 2 to running, 3 to had_end and 4 to
        // had_cancel. Any other code keeps the previous row's label, or null on the first bind.
        int is_start=strokeBean.getIs_start();
        if (is_start==0){
            status=holder.getContext().getString(R.string.published);
        }else if (is_start==1){
            status=holder.getContext().getString(R.string.accept_stay_away);

        }else if (is_start==2){
            status=holder.getContext().getString(R.string.running);
        }else if (is_start==3){
            status=holder.getContext().getString(R.string.had_end);
        }else if (is_start==4){
            status=holder.getContext().getString(R.string.had_cancel);
        }


        holder.setText(R.id.route_issue_status, status);
    }


}
