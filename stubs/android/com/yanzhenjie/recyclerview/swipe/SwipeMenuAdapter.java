// Stand-in for yanzhenjie SwipeRecyclerView 1.0.x (not served in that form): wraps each row's content with
// the menus the list's SwipeMenuCreator gives it.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The holder gets the whole row (content and menu) as its item view. */
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            if (recyclerView.creator != null) {
                SwipeMenu left = new SwipeMenu();
                SwipeMenu right = new SwipeMenu();
                recyclerView.creator.onCreateMenu(left, right, viewType);
                if (!right.items.isEmpty()) {
                    content = new SwipeMenuLayout(recyclerView, content, right);
                }
            }
        }
        return onCompatCreateViewHolder(content, viewType);
    }

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);
}
