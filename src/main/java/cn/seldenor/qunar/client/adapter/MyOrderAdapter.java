/*
 * Fills one row per order: the service name from the service type code, the start time, the start
 * and end addresses, the fare in yuan, and a state label chosen by the order status used as an
 * index.
 */
package cn.seldenor.qunar.client.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.qunar.client.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

/**
 * The passenger's trips of every service: the service, when, from and to, the fare and the state.
 */
public class MyOrderAdapter extends BaseRecyclerAdapter<OrderEntity.DataBean.OrdersBean> {

    public MyOrderAdapter(Context context, List<OrderEntity.DataBean.OrdersBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, OrderEntity.DataBean.OrdersBean order) {
        String service;
        switch (order.getService_type()) {
            case 2:
                // Type 2 depends on is_pooling: 1 gives pooled express, any other value plain
                // express.
                service = order.getIs_pooling() == 1 ? "快车·拼车" : "快车";
                break;
            case 3:
                service = "专车";
                break;
            case 4:
                service = "代驾";
                break;
            case 11:
                service = "顺风车";
                break;
            case 12:
                service = "出租车";
                break;
            default:
                // An unknown type gives an empty label, so a recycled row never keeps its previous
                // label.
                service = "";
        }
        holder.setText(R.id.item_route_type, service);
        String start = order.getStart_time();
        // start_time arrives as text. Empty or null shows blank; text that is not a number makes
        // Long.parseLong throw NumberFormatException.
        holder.setText(R.id.tv_time, TextUtils.isEmpty(start) ? "" : DateTimeUtil.formatDate(Long.parseLong(start)));
        holder.setText(R.id.tv_start_address, order.getLocation().getAddress());
        holder.setText(R.id.tv_end_address, order.getDestination().getAddress());
        holder.setText(R.id.tv_future_prices, "车费" + order.getPrice() + "元");
        // The status indexes this array, so 0 shows 等待接单, 3 shows 待支付 and 8 shows 订单取消. Any value
        // outside 0 to 8 shows blank.
        String[] states = {"等待接单", "司机已接单", "行程中", "待支付", "已支付", "司机已评价", "已评价", "订单结束", "订单取消"};
        int state = order.getOrder_status();
        holder.setText(R.id.item_route_status, state >= 0 && state < states.length ? states[state] : "");
    }
}
