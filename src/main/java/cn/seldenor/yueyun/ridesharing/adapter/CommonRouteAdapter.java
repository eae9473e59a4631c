/*
 * Shows saved common routes through BaseRecyclerAdapter, whose convert fills one row per RouteBean
 * with origin, destination, label and formatted start time.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class CommonRouteAdapter extends BaseRecyclerAdapter<CommonrouteBean.DataBean.RouteBean> {
    private RouteDriverAdapter adapter;
    protected Context mContext;

    public CommonRouteAdapter(Context context, List<CommonrouteBean.DataBean.RouteBean> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void convert(RecyclerViewHolder holder, CommonrouteBean.DataBean.RouteBean routeBean) {
        holder.setText(R.id.route_startaddress, routeBean.getOrigin());
        holder.setText(R.id.route_endaddress, routeBean.getDestination());
        holder.setText(R.id.route_tag, routeBean.getLabel());
        holder.setText(R.id.route_time, TimeUtil.getDateToString2(routeBean.getStart_time()));
        // The nested route list in the item layout is hidden on every bind, so each row shows only
        // the route summary.
        RecyclerView rv_list= (RecyclerView) holder.getView(R.id.rv_common_route);
        rv_list.setVisibility(View.GONE);

    }


}
