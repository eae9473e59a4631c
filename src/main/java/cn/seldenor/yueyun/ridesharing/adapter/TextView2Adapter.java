/*
 * Shows district names and highlights at most one of them, kept as a row position in seleteds.
 * addSelected replaces the selection and removeSelected clears it; convert then colours the name
 * and number views by checking whether the holder's layout position is in the list. The selection
 * methods do not notify the adapter, so callers must refresh the list themselves after changing
 * the selection.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;
import cn.seldenor.yueyun.ridesharing.bean.AreaBean;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * 专用适配器(textview)
 */
public class TextView2Adapter extends BaseRecyclerAdapter<AreaBean.DataBean.DistrictBean> {
    /**
     * Row positions, not districts, are stored; addSelected keeps this list at one entry at most.
     */
    private List<Integer> seleteds = new ArrayList<>();


    public TextView2Adapter(Context context, List<AreaBean.DataBean.DistrictBean> datas, int layoutId) {
        super(context, datas, layoutId);
        notifyDataSetChanged();

    }


    /**
     * Clearing first makes this single selection: selecting 3 after 1 leaves only 3.
     */
    public void addSelected(int position) {
        seleteds.clear();
        seleteds.add(position);

    }

    /**
     * The parameter is an Integer, so remove(Object) removes that value rather than the element at
     * that index.
     */
    public void removeSelected(Integer position) {
        if (seleteds.contains(position)) {
            seleteds.remove(position);
        }
    }

    public boolean isItemSelected(int position) {
        return seleteds.contains(position);
    }

    @Override
    public void convert(RecyclerViewHolder holder, AreaBean.DataBean.DistrictBean templetMsgBean) {
        TextView textView = holder.getView(R.id.tv_textview);
        TextView tvnumber = holder.getView(R.id.tv_number);
        textView.setText(templetMsgBean.getName());
        // The layout position is compared against the stored positions; both text views get the
        // highlight colour when it matches and the default colour otherwise.
        if (seleteds.contains(holder.getLayoutPosition())) {
            textView.setTextColor(Color.parseColor("#1f75fe"));
            tvnumber.setTextColor(Color.parseColor("#1f75fe"));
        } else {
            textView.setTextColor(Color.parseColor("#656a73"));
            tvnumber.setTextColor(Color.parseColor("#656a73"));
        }
    }

}
