/*
 * Callback for a delete click that carries both the row position and an id.
 */
package vellanix.ezcx.net.apublic.common.listener;

public interface OndeleteItemClickListener {
    void onItemClick(int position,int id);
}
