/*
 * Lists history entries as "name(mobile)" rows and reports a tapped row's name and mobile to a
 * listener. onCreateViewHolder inflates item_history and caches its tx_name and ll_item views in
 * the holder. onBindViewHolder fills in the text and attaches a click handler. The listener from
 * setOnItemClickListener is looked up at tap time, so it can be set or replaced after rows are
 * bound.
 */
package cn.seldenor.yueyun.expressbus.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.HisToryBean;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {
    List<HisToryBean.DataBean.ChangeInfoBean> list;
    OnItemClickListener mOnItemClickListener;

    public HistoryAdapter(List<HisToryBean.DataBean.ChangeInfoBean> list) {
        this.list = list;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        HistoryHolder myHolder = new HistoryHolder(inflate);
        myHolder.tx_history = (TextView) inflate.findViewById(R.id.tx_name);
        myHolder.ll_item = (LinearLayout) inflate.findViewById(R.id.ll_item);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, final int position) {
        // For an entry with name A and mobile 123, the row reads A(123).
        holder.tx_history.setText(list.get(position).name + "(" + list.get(position).mobile + ")");
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before any listener is set are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setOnItemData(list.get(position).name, list.get(position).mobile);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return list != null ? list.size() : 0;
    }

    class HistoryHolder extends RecyclerView.ViewHolder {
        TextView tx_history;
        LinearLayout ll_item;

        public HistoryHolder(View itemView) {
            super(itemView);
        }
    }


    public interface OnItemClickListener {
        /**
         * Receives the entry's name and mobile in that order, so content carries the mobile.
         */
        void setOnItemData(String name, String content);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
