// Stand-in for the Android-PickerView library 3.x (com.bigkoo.pickerview). An item of an
// OptionsPickerView that names itself; other items are shown by toString().
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
