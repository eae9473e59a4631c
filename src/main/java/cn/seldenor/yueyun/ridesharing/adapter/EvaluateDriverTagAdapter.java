/*
 * Shows evaluation tags as a list of strings and marks a tag's TextView selected when the caller's
 * set contains that tag.
 */
package cn.seldenor.yueyun.ridesharing.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.yueyun.ridesharing.R;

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
        // With no set given, the selected flag is left untouched, so a recycled view keeps its
        // last state.
        if (mSelectedSet != null) {
            tvTag.setSelected(mSelectedSet.contains(s));
        }
        tvTag.setText(s);
    }

    public void setSelectedSet(HashSet<String> selectedSet) {
        // Only the reference is stored and nothing is redrawn here, so the caller must refresh the
        // adapter to show the change.
        mSelectedSet = selectedSet;
    }
}
