/*
 * Shows plain strings and tracks at most one selected row position. addSelected replaces the
 * selection and removeSelected clears it, without notifying the adapter. convert colours the text
 * and sets the row's enabled and clickable state according to whether the holder's layout position
 * is selected.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * 专用适配器(textview)
 */
public class TextViewAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Holds at most one row position, because addSelected clears the list before adding.
     */
    private List<Integer> seleteds = new ArrayList<>();
    /**
     * Keeps a reference to the same list that was passed to the base adapter.
     */
    List<String> datas;

    public TextViewAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
        this.datas = datas;
        notifyDataSetChanged();

    }


    public void addSelected(int position) {
        seleteds.clear();
        seleteds.add(position);

    }

    /**
     * Takes an Integer, so the call removes the matching position value, not the element at that
     * index.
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
    public void convert(RecyclerViewHolder holder, String templetMsgBean) {
        TextView textView = holder.getView(R.id.tv_textview);
        View view = holder.getConvertView();
        textView.setText(templetMsgBean);
        // When this layout position is selected, the row gets the highlight colour and is
        // disabled. Otherwise it gets the default colour and is enabled, with both states set
        // explicitly because holders are reused.
        if (seleteds.contains(holder.getLayoutPosition())) {
            textView.setTextColor(Color.parseColor("#1f75fe"));
            view.setEnabled(false);
            view.setClickable(true);
        } else {
            textView.setTextColor(Color.parseColor("#656a73"));
            view.setEnabled(true);
            view.setClickable(false);
        }
    }

}
