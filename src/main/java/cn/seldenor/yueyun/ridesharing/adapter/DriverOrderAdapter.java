/*
 * Renders driver order rows. convert turns each OrdersBean's service type, pooling flag, start
 * time, seats, addresses, price and order status into the texts of one item layout. Numeric codes
 * become fixed Chinese labels through if-chains, and the time line is built as one styled span.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;

public class DriverOrderAdapter extends BaseRecyclerAdapter<OrderEntity.DataBean.OrdersBean> {

    public DriverOrderAdapter(Context context, List<OrderEntity.DataBean.OrdersBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, OrderEntity.DataBean.OrdersBean ordersBean) {
        // Service types 10–15 map to labels. Any other value clears item_route_type.
        if (ordersBean.getService_type() == 10) {
            // Pooling changes the label only for service type 10, so type 10 with is_pooling 1
            // shows "快车·拼车"; other types ignore the flag here.
            if (ordersBean.getIs_pooling() == 1) {
                holder.setText(R.id.item_route_type, "快车·拼车");
            } else {
                holder.setText(R.id.item_route_type, "快车");
            }
        } else if (ordersBean.getService_type() == 11) {
            holder.setText(R.id.item_route_type, "顺风车");
        } else if (ordersBean.getService_type() == 12) {
            holder.setText(R.id.item_route_type, "专车");
        } else if (ordersBean.getService_type() == 13) {
            holder.setText(R.id.item_route_type, "快货");
        } else if ((ordersBean.getService_type() == 14)) {
            holder.setText(R.id.item_route_type, "代驾");

        } else if ((ordersBean.getService_type() == 15)) {
            holder.setText(R.id.item_route_type, "租车");

        } else {
            holder.setText(R.id.item_route_type, "");
        }
        String tim_str = ordersBean.getStart_time();
        // A null or empty start_time becomes "0" so Long.parseLong does not throw; a non-numeric
        // value would still throw.
        if (TextUtils.isEmpty(tim_str)) {
            tim_str = "0";
        }
        // The seats and pooling, such as "2人·不拼座", follow five spaces. The array marks them for
        // changePartText, which styles them with gray_999 at 12sp.
        String seats = ordersBean.getSeat_num() + "人·" + (ordersBean.getIs_pooling() == 1 ? "拼座" : "不拼座");
        holder.setText(R.id.tv_time, SpannableUtil.changePartText(mContext, 3, R.color.gray_999, R
                .dimen.dimen_12sp, DateTimeUtil.formatDate(Long.parseLong(tim_str)) + "     " + seats, new String[]{seats}));
        // getLocation and getDestination are dereferenced without a null check, so both must be
        // present.
        holder.setText(R.id.tv_start_address, ordersBean.getLocation().getAddress());//起点
        holder.setText(R.id.tv_end_address, ordersBean.getDestination().getAddress());//终点

        // The price is appended as given, so 25 becomes "车费25元".
        holder.setText(R.id.tv_future_prices, "车费" + ordersBean.getPrice() + "元");
        int isStart = ordersBean.getOrder_status();
        // Statuses 0 to 8 have labels; any other value leaves s null, and that null is passed to
        // setText.
        String s = null;
        if (isStart == 0) {
            s = "客户发单";
        } else if (isStart == 1) {
            s = "已确认接单";
        } else if (isStart == 2) {
            s = "进行中";
        } else if (isStart == 3) {
            s = "工作完成";
        } else if (isStart == 4) {
            s = "已付款";
        } else if (isStart == 5) {
            s = "雇员已评价";
        } else if (isStart == 6) {
            s = "雇主已评价";
        } else if (isStart == 7) {
            s = "订单结束";
        } else if (isStart == 8) {
            s = "订单取消";
        }
        holder.setText(R.id.item_route_status, s);
    }
}
