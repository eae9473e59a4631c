/*
 * Shows a list of tag strings, each in a tv_tag TextView, and marks a tag as selected when it
 * appears in the set handed in through setSelectedSet.
 */
package cn.seldenor.yueyun.expressbus.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;

import java.util.HashSet;
import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class EvaluateDriverTagAdapter extends RecyclerSingleAdapter<String> {

    private HashSet<String> mSelectedSet;

    public EvaluateDriverTagAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }


    @Override
    protected void convert(RecyclerViewHolder holder, String s, int position) {
        TextView tvTag = (TextView) holder.getView(R.id.tv_tag);
        // With no set given, the view's selected state is not touched at all.
        if (mSelectedSet != null) {
            tvTag.setSelected(mSelectedSet.contains(s));
        }
        tvTag.setText(s);
    }

    /**
     * Keeps the caller's set by reference, and rows read it only when they are bound.
     */
    public void setSelectedSet(HashSet<String> selectedSet) {
        mSelectedSet = selectedSet;
    }
}
