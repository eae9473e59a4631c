// Stand-in for bigkoo ConvenientBanner 2.x (not served by any registry): told the position of a tapped page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
