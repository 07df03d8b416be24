// Stand-in for the Android-PickerView library 3.x (com.bigkoo.pickerview). A date/time picker:
// one NumberPicker per field that setType enables (year, month, day, hour, minute, second), each
// with its label, starting at setDate and kept inside setRangDate. 确定 calls
// onTimeSelect(date, view) with the View given to show(View). Fields not shown keep the start
// date's year/month/day; hidden hour/minute/second are 0.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, true, true, true};
    private String[] labels = {"年", "月", "日", "时", "分", "秒"};
    private final Calendar date = Calendar.getInstance();
    private Calendar start;
    private Calendar end;
    private final NumberPicker[] pickers = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        if (builder.type != null && builder.type.length == 6) {
            type = builder.type.clone();
        }
        if (builder.labels != null) {
            labels = builder.labels;
        }
        if (builder.date != null) {
            date.setTimeInMillis(builder.date.getTimeInMillis());
        }
        start = builder.start;
        end = builder.end;
        contentSize = builder.contentSize;
        backgroundColor = builder.backgroundId;
        clamp(date);
    }

    @Override
    void fill(LinearLayout row) {
        for (int i = 0; i < 6; i++) {
            pickers[i] = null;
            if (!type[i]) {
                continue;
            }
            final int index = i;
            NumberPicker picker = picker(row);
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    String label = labels[index] == null ? "" : labels[index];
                    return (value < 10 && index > 0 ? "0" : "") + value + label;
                }
            });
            pickers[i] = picker;
        }
        // Only the year picker takes the range start and end here. Month and day run over their
        // full span, and a date outside the range is clamped to start or end on submit. The
        // library also narrows months and days at the edges of the range.
        int minYear = start != null ? start.get(Calendar.YEAR) : 1900;
        int maxYear = end != null ? end.get(Calendar.YEAR) : 2100;
        setRange(0, minYear, maxYear, date.get(Calendar.YEAR));
        setRange(1, 1, 12, date.get(Calendar.MONTH) + 1);
        setRange(2, 1, 31, date.get(Calendar.DAY_OF_MONTH));
        setRange(3, 0, 23, date.get(Calendar.HOUR_OF_DAY));
        setRange(4, 0, 59, date.get(Calendar.MINUTE));
        setRange(5, 0, 59, date.get(Calendar.SECOND));
        updateDays();
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        if (pickers[0] != null) {
            pickers[0].setOnValueChangedListener(days);
        }
        if (pickers[1] != null) {
            pickers[1].setOnValueChangedListener(days);
        }
    }

    private void setRange(int index, int min, int max, int value) {
        NumberPicker picker = pickers[index];
        if (picker != null) {
            picker.setMinValue(min);
            picker.setMaxValue(max);
            picker.setValue(Math.max(min, Math.min(max, value)));
        }
    }

    /** Keeps the day picker within the chosen month's length. */
    private void updateDays() {
        Calendar c = selected();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = pickers[2] != null ? pickers[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        setRange(2, 1, max, day);
    }

    private Calendar selected() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTimeInMillis());
        c.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                int value = pickers[i].getValue();
                if (i == 2) {
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    value = Math.min(value, c.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                c.set(FIELDS[i], i == 1 ? value - 1 : value);
            } else if (i >= 3) {
                c.set(FIELDS[i], 0);
            }
        }
        return c;
    }

    private void clamp(Calendar c) {
        if (start != null && c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
    }

    @Override
    void submit(View clickView) {
        Calendar c = selected();
        clamp(c);
        date.setTimeInMillis(c.getTimeInMillis());
        if (listener != null) {
            listener.onTimeSelect(c.getTime(), clickView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type;
        private String[] labels;
        private Calendar date;
        private Calendar start;
        private Calendar end;
        private int contentSize = 18;
        private int backgroundId = 0x66000000;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** year, month, day, hours, minutes, seconds: which fields are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Every item shows its label here. */
        public Builder isCenterLabel(boolean centerLabel) {
            // The flag is ignored here; in the library, true shows the label only on the selected
            // row.
            return this;
        }

        /** NumberPicker has no divider colour to set. */
        public Builder setDividerColor(int color) {
            // The colour is ignored here, unlike the library, where it paints the lines around the
            // selected row.
            return this;
        }

        public Builder setContentSize(int sizeSp) {
            this.contentSize = sizeSp;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** The colour of the dim behind the dialog; its alpha is the dim amount. */
        public Builder setBackgroundId(int color) {
            this.backgroundId = color;
            return this;
        }

        /** The picker always shows in its own dialog. */
        public Builder setDecorView(ViewGroup decorView) {
            // The view is ignored here, whereas the library adds the picker into the given view.
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
