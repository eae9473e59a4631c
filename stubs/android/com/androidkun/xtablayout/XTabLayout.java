// Stand-in for XTabLayout (not served by any registry): a design-library TabLayout inside, with its own Tab
// and listener types.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the library's XTabLayout, which is itself a scrollable tab strip, this stub is a
 * FrameLayout that wraps a design-library TabLayout and passes its calls through to it.
 */
public class XTabLayout extends FrameLayout {

    public static final int GRAVITY_CENTER = TabLayout.GRAVITY_CENTER;

    private final TabLayout tabs;
    private int displayNum = Integer.MAX_VALUE;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new TabLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabGravity(int gravity) {
        tabs.setTabGravity(gravity);
    }

    /** How many tabs share the width; with more tabs than that the row scrolls. */
    public void setxTabDisplayNum(int displayNum) {
        this.displayNum = displayNum;
        fitMode();
    }

    private void fitMode() {
        tabs.setTabMode(tabs.getTabCount() > displayNum ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
    }

    public Tab newTab() {
        return new Tab(tabs.newTab());
    }

    public void addTab(Tab tab) {
        tabs.addTab(tab.tab);
        fitMode();
    }

    public Tab getTabAt(int index) {
        TabLayout.Tab tab = tabs.getTabAt(index);
        return tab == null ? null : (Tab) tab.getTag();
    }

    public void setOnTabSelectedListener(final OnTabSelectedListener listener) {
        tabs.clearOnTabSelectedListeners();
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.onTabSelected((Tab) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.onTabUnselected((Tab) tab.getTag());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.onTabReselected((Tab) tab.getTag());
            }
        });
    }

    public static class Tab {

        private final TabLayout.Tab tab;

        Tab(TabLayout.Tab tab) {
            this.tab = tab;
            tab.setTag(this);
        }

        public Tab setText(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public CharSequence getText() {
            return tab.getText();
        }

        public int getPosition() {
            return tab.getPosition();
        }

        public void select() {
            tab.select();
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
