package cn.seldenor.qunar.client.adapter;

import android.content.Context;

import cn.seldenor.qunar.client.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

/**
 * Rows of a bill list: what, when, and the amount, with "+" for income (type 1) and "-" for the
 * rest, as the bill's detail screen shows it.
 */
public class TransactionRecordAdapter extends BaseRecyclerAdapter<TransactionRecordBean.DataBean.AccountsBean> {

    public TransactionRecordAdapter(Context context, List<TransactionRecordBean.DataBean.AccountsBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, TransactionRecordBean.DataBean.AccountsBean bean) {
        holder.setText(R.id.record_title, bean.getTitle());
        holder.setText(R.id.record_time, TimeUtil.formatDate(bean.getCreated_at()));
        holder.setText(R.id.record_amount, (bean.getType() == 1 ? "+" : "-") + bean.getAmount());
    }
}
