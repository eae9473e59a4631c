/*
 * Binds saved common routes into a swipe-menu RecyclerView, where each row offers three actions.
 * Taps on route_update and rl_click reach DefaultViewHolder.onClick, which forwards the adapter
 * position to the two OnItemClickListeners that onBindViewHolder installs. Those listeners open
 * AddCommonRouteAty or SearchCommonRouteAty with the row's RouteBean and the is_driver value given
 * to the constructor. A tap on ll_root is handled directly in the adapter and picks its target
 * from the is_driver value stored in SPUtils instead. The list is held by reference, so callers
 * that change it must notify the adapter themselves.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.CommonrouteBean;
import cn.seldenor.yueyun.ridesharing.ui.activity.AddCommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.CommonRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonDriverRouteAty;
import cn.seldenor.yueyun.ridesharing.ui.activity.SearchCommonRouteAty;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import vellanix.ezcx.net.apublic.common.listener.OnItemClickListener;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class CommonRoute2Adapter extends SwipeMenuAdapter<CommonRoute2Adapter.DefaultViewHolder> {
    protected Context mContext;
    List<CommonrouteBean.DataBean.RouteBean> routeBean;
    /**
     * Sent as the "is_driver" extra by the route_update and rl_click actions; the ll_root action
     * reads the stored preference instead.
     */
    int is_driver = 0;

    public CommonRoute2Adapter(Context context, List<CommonrouteBean.DataBean.RouteBean> titles, int is_driver) {
        this.mContext = context;
        this.routeBean = titles;
        this.is_driver = is_driver;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // You need to inflate contentView in this step.
        // Do not inflate menuView at here.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_route2, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        // If you have different type layout, here you can to returns different ViewHolder.
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        // New listeners are installed on every bind and replace those left on a recycled holder.
        holder.setData(routeBean.get(position));
        holder.setOnItemClickListener(new OnItemClickListener() {//修改按钮
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, AddCommonRouteAty.class);
                intent.putExtra("is_driver", is_driver);
                intent.putExtra("routeBean", routeBean.get(position));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });


        holder.setOnItemClickListener2(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, SearchCommonRouteAty.class);
                intent.putExtra("is_driver", is_driver);
                intent.putExtra("routeBean", routeBean.get(position));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other two actions, this one uses the bound position, sets no NEW_TASK
                // flag and needs mContext to be a CommonRouteAty, because it casts before starting
                // the activity.
                Intent intent;
                // The stored flag defaults to 0 when nothing is saved, which sends the route to
                // SearchCommonDriverRouteAty.
                if ((int) SPUtils.get(mContext, "is_driver", 0) == 0) {
                    intent = new Intent(mContext, SearchCommonDriverRouteAty.class);
                    intent.putExtra("routeBean", routeBean.get(position));

                } else {
                    intent = new Intent(mContext, SearchCommonRouteAty.class);
                    intent.putExtra("routeBean", routeBean.get(position));
                }
                ((CommonRouteAty) mContext).startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than throwing.
        return routeBean == null ? 0 : routeBean.size();
    }

    /**
     * Default ViewHolder.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout ll_root;
        TextView route_tag, route_time, route_update;
        TextView route_startaddress, route_endaddress;
        OnItemClickListener mOnItemClickListener;
        OnItemClickListener mOnItemClickListener2;
        RelativeLayout rl_click;


        public DefaultViewHolder(View itemView) {
            super(itemView);
            // The whole item is registered too, but onClick reacts only to the route_update and
            // rl_click ids, so other taps on the item do nothing here.
            itemView.setOnClickListener(this);

            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            route_tag = (TextView) itemView.findViewById(R.id.route_tag);
            route_time = (TextView) itemView.findViewById(R.id.route_time);
            route_update = (TextView) itemView.findViewById(R.id.route_update);
            route_startaddress = (TextView) itemView.findViewById(R.id.route_startaddress);
            route_endaddress = (TextView) itemView.findViewById(R.id.route_endaddress);
            rl_click = (RelativeLayout) itemView.findViewById(R.id.rl_click);
            route_update.setOnClickListener(this);
            rl_click.setOnClickListener(this);

        }

        public void setData(CommonrouteBean.DataBean.RouteBean routeBean) {
            route_tag.setText(routeBean.getLabel());
            route_time.setText(TimeUtil.getDateToString2(routeBean.getStart_time()));
            route_startaddress.setText(routeBean.getOrigin());
            route_endaddress.setText(routeBean.getDestination());
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public void setOnItemClickListener2(OnItemClickListener onItemClickListener) {
            mOnItemClickListener2 = onItemClickListener;
        }

        @Override
        public void onClick(View view) {
            // Each listener is null-checked, so a holder whose listeners have not been set yet
            // ignores taps.
            if (view.getId() == R.id.route_update) {
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(getAdapterPosition());
            } else if (view.getId() == R.id.rl_click) {
                if (mOnItemClickListener2 != null)
                    mOnItemClickListener2.onItemClick(getAdapterPosition());
            }


        }
    }
}
