/*
 * Callback that reports which list position was clicked, by index.
 */
package vellanix.ezcx.net.apublic.common.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
