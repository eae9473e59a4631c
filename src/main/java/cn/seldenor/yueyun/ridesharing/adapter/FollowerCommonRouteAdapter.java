/*
 * Recycler adapter over the routes a follower has marked, built on FollowerBean concern entries;
 * the constructor hands context, data list and row layout to BaseRecyclerAdapter, and convert
 * writes nothing into the row views.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.bean.FollowerBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 *    des   : 跟随乘客关注的路线
 */
public class FollowerCommonRouteAdapter extends BaseRecyclerAdapter<FollowerBean.DataBean.ConcernsBean> {
    public FollowerCommonRouteAdapter(Context context, List<FollowerBean.DataBean.ConcernsBean> datas, int layoutRes) {
        super(context, datas, layoutRes);
    }

    @Override
    public void convert(RecyclerViewHolder holder, FollowerBean.DataBean.ConcernsBean ordersBean) {

    }
}
