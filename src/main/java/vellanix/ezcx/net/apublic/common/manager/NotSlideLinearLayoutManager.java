package vellanix.ezcx.net.apublic.common.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list that can be kept from scrolling (when it sits inside a scrolling page).
 */
public class NotSlideLinearLayoutManager extends LinearLayoutManager {

    private boolean mScrollEnabled = true;

    public NotSlideLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }
}
