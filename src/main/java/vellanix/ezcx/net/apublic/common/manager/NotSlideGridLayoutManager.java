package vellanix.ezcx.net.apublic.common.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that can be kept from scrolling (when it sits inside a scrolling page).
 */
public class NotSlideGridLayoutManager extends GridLayoutManager {

    private boolean mScrollEnabled = true;

    public NotSlideGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }
}
