// Stand-in for yanzhenjie SwipeRecyclerView 1.0.x (not served in that form): one menu button, made into a
// TextView with its text, colours, image and size.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuItem {

    private final Context context;
    private String text;
    private int textColor;
    private int textSize;
    private Integer backgroundColor;
    private int backgroundDrawable;
    private int image;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        this.backgroundDrawable = resId;
        return this;
    }

    /** In sp. */
    public SwipeMenuItem setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /** In px; -1 fills the row. */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    /** In px; -1 fills the row. */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        this.image = resId;
        return this;
    }

    TextView createView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        if (textColor != 0) {
            view.setTextColor(textColor);
        }
        if (textSize > 0) {
            view.setTextSize(textSize);
        }
        if (backgroundColor != null) {
            view.setBackgroundColor(backgroundColor);
        } else if (backgroundDrawable != 0) {
            view.setBackgroundResource(backgroundDrawable);
        }
        view.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return view;
    }
}
