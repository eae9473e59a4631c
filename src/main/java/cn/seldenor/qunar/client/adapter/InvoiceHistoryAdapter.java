/*
 * Lists invoice requests page by page: each setListData call appends a page to an internal list
 * and redraws everything. A row shows the company, the request date, the amount in yuan and
 * whether the invoice is issued. Tapping a row copies that invoice's fields into extras under
 * fixed keys and starts InvoiceDetailsActivity.
 */
package cn.seldenor.qunar.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.seldenor.qunar.client.R;
import cn.seldenor.qunar.client.ui.activity.InvoiceDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

/**
 * The invoices asked for; a tap opens one's details.
 */
public class InvoiceHistoryAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * The adapter owns this list and nothing here clears it, so it only grows as pages are
     * appended.
     */
    private final List<InvoiceHistoryBean.DataBean.InvoicesBean> list = new ArrayList<>();

    /**
     * Adds a page of invoices after those already shown.
     */
    public void setListData(List<InvoiceHistoryBean.DataBean.InvoicesBean> invoices) {
        // A null page throws NullPointerException. An empty page leaves the list unchanged but
        // still redraws it.
        list.addAll(invoices);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        final InvoiceHistoryBean.DataBean.InvoicesBean invoice = list.get(position);
        holder.setText(R.id.tx_history_company, invoice.company_name);
        holder.setText(R.id.tx_history_time, DateTimeUtil.formatDateWithoutTime2(invoice.created_at));
        holder.setText(R.id.tx_history_price, invoice.invoice_amount + "元");
        // State 0 shows 待开票. Every other value, including unexpected ones, shows 已开票.
        holder.setText(R.id.tx_history_state, invoice.state == 0 ? "待开票" : "已开票");
        // The listener is replaced on every bind and captures this row's invoice, so a recycled
        // row opens the invoice it currently shows.
        holder.getConvertView().setOnClickListener(v -> {
            Context context = v.getContext();
            Intent intent = new Intent(context, InvoiceDetailsActivity.class);
            intent.putExtra("location", invoice.location);
            intent.putExtra("detailed_address", invoice.detailed_address);
            intent.putExtra("name", invoice.recipient_name);
            intent.putExtra("phone", invoice.phone);
            intent.putExtra("state", invoice.state);
            intent.putExtra("company_name", invoice.company_name);
            intent.putExtra("invoice_content", invoice.invoice_content);
            intent.putExtra("invoice_amount", invoice.invoice_amount);
            // "time" carries the raw created_at value, not the formatted date shown in the row.
            intent.putExtra("time", invoice.created_at);
            intent.putExtra("num", invoice.order_num);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
