// Stand-in for yanzhenjie SwipeRecyclerView 1.0.x (not served in that form): a row whose menu can be closed.
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {
    void smoothCloseMenu();

    void smoothCloseRightMenu();
}
