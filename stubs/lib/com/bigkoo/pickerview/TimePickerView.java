// Local stand-in for com.bigkoo.pickerview.TimePickerView (not served by any registry here).
// A dialog at the bottom of the window: a bar with a cancel and a confirm button, and one NumberPicker
// (with its label) for each of year, month, day, hour, minute and second that setType enables. The
// pickers start at setDate and keep the time within setRangDate. Confirm hands the picked Date to the
// OnTimeSelectListener and closes; cancel closes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A Dialog anchored to the bottom of the window and built from the platform's NumberPicker
 * widgets, unlike the library's TimePickerView, which is not a Dialog but a view it adds to the
 * activity's decor view and draws with its own wheel views.
 */
public class TimePickerView extends Dialog {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder builder;
    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(final Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        calendar.setTimeInMillis(builder.date.getTimeInMillis());

        LinearLayout bar = new LinearLayout(builder.context);
        Button cancel = addButton(bar, "取消", builder.cancelColor);
        bar.addView(new View(builder.context), new LinearLayout.LayoutParams(0, 1, 1));
        Button submit = addButton(bar, "确定", builder.submitColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < FIELDS.length; i++) {
                    if (pickers[i] != null) set(FIELDS[i], pickers[i].getValue());
                }
                refresh();
                builder.listener.onTimeSelect(calendar.getTime(), v);
                dismiss();
            }
        });

        View divider = new View(builder.context);
        divider.setBackgroundColor(builder.dividerColor);
        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type[i]) {
                wheels.addView(pickers[i] = newPicker(FIELDS[i]));
                addLabel(wheels, builder.labels[i]);
            }
        }
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(wheels);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        refresh();
    }

    private Button addButton(LinearLayout bar, String text, int color) {
        Button button = new Button(builder.context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(builder.titleSize);
        bar.addView(button);
        return button;
    }

    private void addLabel(LinearLayout wheels, String text) {
        TextView label = new TextView(builder.context);
        label.setText(text);
        label.setTextSize(builder.contentSize);
        wheels.addView(label);
    }

    private NumberPicker newPicker(final int field) {
        NumberPicker picker = new NumberPicker(builder.context);
        if (field == Calendar.MONTH) {
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.valueOf(value + 1);
                }
            });
        }
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                set(field, newVal);
                refresh();
            }
        });
        return picker;
    }

    /** Sets one field, keeping the day within the month. */
    private void set(int field, int value) {
        int day = field == Calendar.DAY_OF_MONTH ? value : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(field, value);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    /** Brings the time into the range and gives each picker the values the range allows under the fields above it. */
    private void refresh() {
        if (calendar.before(builder.startDate)) calendar.setTimeInMillis(builder.startDate.getTimeInMillis());
        if (calendar.after(builder.endDate)) calendar.setTimeInMillis(builder.endDate.getTimeInMillis());
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int value = calendar.get(field);
            if (pickers[i] != null) {
                pickers[i].setMinValue(0);
                pickers[i].setMaxValue(atEnd ? builder.endDate.get(field) : calendar.getActualMaximum(field));
                pickers[i].setMinValue(atStart ? builder.startDate.get(field) : calendar.getActualMinimum(field));
                pickers[i].setValue(value);
            }
            atStart &= value == builder.startDate.get(field);
            atEnd &= value == builder.endDate.get(field);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private int dividerColor = Color.LTGRAY;
        private int contentSize = 18;
        private int titleSize = 16;
        private int submitColor = Color.BLACK;
        private int cancelColor = Color.BLACK;
        private Calendar date = Calendar.getInstance();
        /**
         * There is no default range here, and the constructor's refresh() reads both dates, so
         * build() throws a NullPointerException unless setRangDate was called first; the library
         * falls back to a default span of years when no range is set.
         */
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a picker. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** Labels always sit beside their pickers here. */
        public Builder isCenterLabel(boolean centerLabel) {
            // The argument is ignored; in the library, true shows each label only beside the
            // centred item of its wheel.
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The picker is a dialog, so it needs no parent view. */
        public Builder setDecorView(ViewGroup decorView) {
            // The argument is ignored, whereas the library attaches its picker to the ViewGroup
            // given here.
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
