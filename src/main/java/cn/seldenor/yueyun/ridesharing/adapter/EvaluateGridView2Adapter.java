/*
 * Shows a list of tag strings in a RecyclerView. The base adapter is given the context, the list
 * and the item layout. convert writes each tag into the tv_eveluating text view of its row.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;

import cn.seldenor.yueyun.ridesharing.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * The tags of a finished evaluation, one text each.
 */
public class EvaluateGridView2Adapter extends BaseRecyclerAdapter<String> {

    public EvaluateGridView2Adapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, String tag) {
        holder.setText(R.id.tv_eveluating, tag);
    }
}
