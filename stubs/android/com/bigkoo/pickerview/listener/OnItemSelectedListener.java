// Stand-in for bigkoo Android-PickerView 2.x (not served by any registry): told the index a wheel stops on.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
