/*
 * Lays out a RecyclerView as a wrapping flow of rows. Each pass scraps every attached view, then
 * places all items in adapter order from left to right, starting a new row when the next item
 * would cross the right padding. Each row is as tall as its tallest item. Every item is measured
 * and placed on every pass, whether or not it is on screen.
 */
package vellanix.ezcx.net.apublic.common.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the items out left to right, starting a new line where one does not fit (tags).
 */
public class AutoNewLineLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping first lets the recycler hand the same views back below, so none is added
        // twice.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            // With a usable right edge of 300, left padding 10, x at 250 and an item 60 wide, 310
            // > 300, so the item wraps. The x > padding test puts an item wider than the line
            // alone at the start of its own row, so it never leaves an empty row behind.
            if (x + w > width && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecorated(view, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
