// Stand-in for yanzhenjie SwipeRecyclerView 1.0.x (not served in that form): fills the menus of each new row.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
