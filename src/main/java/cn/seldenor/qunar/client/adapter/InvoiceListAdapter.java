/*
 * Lists the trips an invoice can cover, keeping the loaded trips in list and the ticked ones in
 * selected. Every path that changes the selection goes through selected and then calls show: the
 * check box, the row tap and setSelect. show sums the prices with BigDecimal and passes the count
 * and the total to the listener registered with showNum. getOrderId turns the same set into a
 * comma-separated id string.
 */
package cn.seldenor.qunar.client.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.seldenor.qunar.client.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

/**
 * The trips an invoice can be asked for, each with a check box. Every change of the selection is
 * reported with the number of trips and their total price.
 */
public class InvoiceListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private final List<InvoiceListBean.DataBean.OrdersBean> list = new ArrayList<>();
    /**
     * A LinkedHashSet holds each trip at most once and keeps the order in which trips were ticked,
     * so getOrderId lists ids in that order.
     */
    private final Set<InvoiceListBean.DataBean.OrdersBean> selected = new LinkedHashSet<>();
    private ShowSelectNumAndPrice showSelectNumAndPrice;

    public interface ShowSelectNumAndPrice {
        void show(int num, String price);
    }

    public void showNum(ShowSelectNumAndPrice showSelectNumAndPrice) {
        this.showSelectNumAndPrice = showSelectNumAndPrice;
    }

    /**
     * Adds a page of trips after those already shown.
     */
    public void setList(List<InvoiceListBean.DataBean.OrdersBean> orders) {
        list.addAll(orders);
        notifyDataSetChanged();
    }

    /**
     * Selects every trip shown, or none.
     */
    public void setSelect(boolean all) {
        selected.clear();
        if (all) {
            // Only trips loaded so far are added; a page appended after setSelect(true) starts
            // unticked.
            selected.addAll(list);
        }
        notifyDataSetChanged();
        // The count and total are reported even when the selection did not change, so the listener
        // always gets fresh values.
        show();
    }

    /**
     * The selected trips' order ids joined by commas, "" when none is selected.
     */
    public String getOrderId() {
        StringBuilder ids = new StringBuilder();
        for (InvoiceListBean.DataBean.OrdersBean order : selected) {
            // A comma goes before every id except the first: ids 7 then 9 give "7,9".
            ids.append(ids.length() == 0 ? "" : ",").append(order.order_id);
        }
        return ids.toString();
    }

    private void show() {
        BigDecimal total = BigDecimal.ZERO;
        for (InvoiceListBean.DataBean.OrdersBean order : selected) {
            // BigDecimal keeps decimal prices exact: "12.5" plus "8.25" gives 20.75, reported as
            // "20.75". An empty selection reports 0 and "0.00".
            total = total.add(new BigDecimal(order.price));
        }
        // Without a listener the total is computed and dropped.
        if (showSelectNumAndPrice != null) {
            showSelectNumAndPrice.show(selected.size(), total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final InvoiceListBean.DataBean.OrdersBean order = list.get(position);
        holder.setText(R.id.tx_order_time, DateTimeUtil.formatDate(order.created_at));
        holder.setText(R.id.tx_order_address, order.start_address + " → " + order.end_address);
        holder.setText(R.id.tx_order_price, order.price + "元");
        final CheckBox check = holder.getView(R.id.cb_item);
        // The old listener is removed before setChecked, so restoring a recycled box's state does
        // not fire the previous row's listener and change the selection.
        check.setOnCheckedChangeListener(null);
        check.setChecked(selected.contains(order));
        check.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                selected.add(order);
            } else {
                selected.remove(order);
            }
            show();
        });
        // Tapping the row toggles the box, which fires the listener above, so the row tap and the
        // check box update the selection the same way.
        holder.getConvertView().setOnClickListener(v -> check.toggle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
