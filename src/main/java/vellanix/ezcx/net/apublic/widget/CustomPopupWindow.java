package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A popup built in steps: set the layout and how it shows, create, then show. With an anchor it
 * drops down below it, else it shows in the container (the screen by default) at the gravity
 * (bottom by default). Its size is the layout root's unless a height is set; while it shows the
 * screen behind is dimmed to the background alpha.
 */
public class CustomPopupWindow extends PopupWindow {

    protected Activity context;
    private int mLayoutId;
    private int mAnimStyleId;
    private Integer mHeight;
    private float mBackgroundAlpha = 1f;
    private View mAnchor;
    private View mContainer;
    private int mGravity = Gravity.BOTTOM;
    private int mOffsetX, mOffsetY;

    public CustomPopupWindow(Activity context) {
        super(context);
        this.context = context;
    }

    public CustomPopupWindow setPopLayoutId(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public CustomPopupWindow setPopAnimStyleId(int animStyleId) {
        mAnimStyleId = animStyleId;
        return this;
    }

    public CustomPopupWindow setPopHeight(int height) {
        mHeight = height;
        return this;
    }

    public CustomPopupWindow setPopBackgroundAlpha(float alpha) {
        mBackgroundAlpha = alpha;
        return this;
    }

    public CustomPopupWindow setPopAnchor(View anchor) {
        mAnchor = anchor;
        return this;
    }

    public CustomPopupWindow setPopGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public CustomPopupWindow setPopContainer(View container) {
        mContainer = container;
        return this;
    }

    public CustomPopupWindow create() {
        View content = LayoutInflater.from(context).inflate(mLayoutId, new FrameLayout(context), false);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        setContentView(content);
        setWidth(params.width);
        setHeight(mHeight != null ? mHeight : params.height);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (mAnimStyleId != 0) {
            setAnimationStyle(mAnimStyleId);
        }
        return this;
    }

    public void setOffset(int x, int y) {
        mOffsetX = x;
        mOffsetY = y;
    }

    /**
     * @return the content's measured width and height
     */
    public int[] getContentViewSize() {
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new int[]{content.getMeasuredWidth(), content.getMeasuredHeight()};
    }

    public void show() {
        if (mAnchor != null) {
            showAsDropDown(mAnchor, mOffsetX, mOffsetY);
        } else {
            View parent = mContainer != null ? mContainer : context.getWindow().getDecorView();
            showAtLocation(parent, mGravity, mOffsetX, mOffsetY);
        }
        setWindowAlpha(mBackgroundAlpha);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = alpha;
        context.getWindow().setAttributes(params);
    }
}
