// Stand-in for yanzhenjie SwipeRecyclerView 1.0.x (not served in that form): one row, its content as wide as
// the list with the right-hand menu beyond it; a HorizontalScrollView swipes the menu into view.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

class SwipeMenuLayout extends HorizontalScrollView implements Closeable {

    private final View content;

    /**
     * Only the right-hand menu is built here. SwipeRecyclerView can also give a row a left-hand
     * menu that swipes in from the left, but this stub leaves that menu out and never shows it.
     */
    SwipeMenuLayout(final SwipeMenuRecyclerView recyclerView, View content, SwipeMenu rightMenu) {
        super(recyclerView.getContext());
        this.content = content;
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(getContext());
        ViewGroup.LayoutParams params = content.getLayoutParams();
        row.addView(content, new LinearLayout.LayoutParams(0, params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height));
        for (int i = 0; i < rightMenu.items.size(); i++) {
            final int menuPosition = i;
            View item = rightMenu.items.get(i).createView();
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView.itemClickListener != null) {
                        recyclerView.itemClickListener.onItemClick(SwipeMenuLayout.this,
                                recyclerView.getChildAdapterPosition(SwipeMenuLayout.this), menuPosition, -1);
                    }
                }
            });
            row.addView(item);
        }
        addView(row);
    }

    /** The content takes the row's whole width. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** A released swipe settles open when the menu shows by half, else closed. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            smoothScrollTo(getScrollX() * 2 > menuWidth() ? menuWidth() : 0, 0);
        }
        return handled;
    }

    private int menuWidth() {
        return getChildAt(0).getWidth() - getWidth();
    }

    void smoothOpenRightMenu() {
        smoothScrollTo(menuWidth(), 0);
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0, 0);
    }

    @Override
    public void smoothCloseRightMenu() {
        smoothScrollTo(0, 0);
    }
}
