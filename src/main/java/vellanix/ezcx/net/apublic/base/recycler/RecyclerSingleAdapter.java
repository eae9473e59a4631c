/*
 * Turns the multi-type adapter into a single-type one by registering one delegate that claims
 * every item, so every row uses layoutResId and view type 0.
 */
package vellanix.ezcx.net.apublic.base.recycler;

import android.content.Context;

import java.util.List;

/**
 * A list with one row type, drawn from layoutResId by convert.
 */
public abstract class RecyclerSingleAdapter<T> extends RecyclerMultiAdapter<T> {

    public RecyclerSingleAdapter(Context context, final int layoutResId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutResId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(RecyclerViewHolder holder, T t, int position) {
                // The outer class is named so this reaches the subclass's convert, not the
                // delegate's own method of the same shape, which would call itself.
                RecyclerSingleAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(RecyclerViewHolder holder, T t, int position);
}
