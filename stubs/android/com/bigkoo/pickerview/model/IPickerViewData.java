// Stand-in for bigkoo Android-PickerView 2.x (not served by any registry): an option that shows its own text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
