/*
 * Describes one list row type: its layout, which items it matches, how it binds.
 */
package vellanix.ezcx.net.apublic.base.recycler;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(RecyclerViewHolder holder, T t, int position);
}
