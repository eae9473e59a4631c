// Stand-in for bigkoo Android-PickerView 2.x (not served by any registry): the items a WheelView shows.
package com.bigkoo.pickerview.adapter;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

public class ArrayWheelAdapter<T> {

    private final ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    /** The length only sized the text in the library; every item is shown in full here. */
    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this(items);
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /** The text of one item: an IPickerViewData gives its own, anything else its toString(). */
    public String getItemText(int index) {
        T item = items.get(index);
        return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
    }
}
