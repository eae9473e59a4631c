// Stand-in for yanzhenjie SwipeRecyclerView 1.0.x (not served in that form): told of a tap on a menu item.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    /** direction is -1 for the right-hand menu. */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
