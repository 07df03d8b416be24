// Stand-in for the Android-PickerView library 3.x (com.bigkoo.pickerview). A linked picker of up
// to three levels: the second level lists options2.get(first choice), the third
// options3.get(first).get(second). Items show getPickerViewText() (IPickerViewData) or
// toString(). 确定 calls onOptionsSelect with the three positions and the View given to show(View).
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker picker1;
    private NumberPicker picker2;
    private NumberPicker picker3;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        title = builder.title;
        contentSize = builder.contentSize;
        bgColor = builder.bgColor;
        titleBgColor = builder.titleBgColor;
        titleColor = builder.titleColor;
        cancelColor = builder.cancelColor;
        submitColor = builder.submitColor;
        textColorCenter = builder.textColorCenter;
        backgroundColor = builder.backgroundId;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    @Override
    void fill(LinearLayout row) {
        picker1 = picker(row);
        picker2 = options2 == null ? null : picker(row);
        picker3 = options2 == null || options3 == null ? null : picker(row);
        setItems(picker1, options1);
        NumberPicker.OnValueChangeListener follow = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                linked(picker == picker1);
            }
        };
        picker1.setOnValueChangedListener(follow);
        if (picker2 != null) {
            picker2.setOnValueChangedListener(follow);
        }
        linked(true);
    }

    /** Refills the second level (when the first changed) and the third from the current choices. */
    private void linked(boolean firstChanged) {
        if (picker2 != null && firstChanged) {
            setItems(picker2, item(options2, picker1.getValue()));
        }
        if (picker3 != null) {
            List<List<T>> thirds = item(options3, picker1.getValue());
            setItems(picker3, item(thirds, picker2.getValue()));
        }
    }

    private static <E> E item(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private void setItems(NumberPicker picker, List<T> items) {
        int count = items == null || items.isEmpty() ? 1 : items.size();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            Object item = items == null || items.isEmpty() ? null : items.get(i);
            names[i] = item == null ? "" : item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : item.toString();
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    @Override
    void submit(View clickView) {
        if (listener != null) {
            listener.onOptionsSelect(picker1.getValue(), picker2 == null ? 0 : picker2.getValue(),
                    picker3 == null ? 0 : picker3.getValue(), clickView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int contentSize = 18;
        private int bgColor = Color.WHITE;
        private int titleBgColor = Color.parseColor("#F5F5F5");
        private int titleColor = Color.BLACK;
        private int cancelColor = Color.parseColor("#057DFF");
        private int submitColor = Color.parseColor("#057DFF");
        private int textColorCenter = Color.BLACK;
        private int backgroundId = 0x66000000;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentTextSize(int sizeSp) {
            this.contentSize = sizeSp;
            return this;
        }

        /** NumberPicker has no divider colour to set. */
        public Builder setDividerColor(int color) {
            // The colour is ignored here, unlike the library, where it paints the lines above and
            // below the selected row.
            return this;
        }

        public Builder setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        /** The colour of the dim behind the dialog; its alpha is the dim amount. */
        public Builder setBackgroundId(int color) {
            this.backgroundId = color;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<T>(this);
        }
    }
}
