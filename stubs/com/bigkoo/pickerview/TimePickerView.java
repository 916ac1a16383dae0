package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Replacement for the time picker library's TimePickerView (com.bigkoo.pickerview, not served),
 * with the members CountDownActivity calls. Building it (build()) inflates the custom
 * layout into the decor view, its WheelViews in order being the shown fields of year, month, day,
 * hour, minute, second; getWheelTime() gives the wheels (minutes, seconds) and returnData()
 * hands the set date with the wheels' values to the OnTimeSelectListener.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public interface CustomListener {
        void customLayout(View v);
    }

    private final Builder builder;
    private final View rootView;
    private final WheelTime wheelTime;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        rootView = LayoutInflater.from(builder.context).inflate(builder.layoutRes, builder.decorView, false);
        rootView.setBackgroundColor(builder.bgColor);
        wheelTime = new WheelTime(rootView, builder);
        if (builder.customListener != null) {
            builder.customListener.customLayout(rootView);
        }
        builder.decorView.addView(rootView);
    }

    public WheelTime getWheelTime() {
        return wheelTime;
    }

    public void returnData() {
        builder.listener.onTimeSelect(wheelTime.getTime(), rootView);
    }

    /** The popup's dimmed backdrop: this picker lies in its decor view and has none. */
    public void setDimBackground(boolean dim) {
    }

    /** The popup's slide-in from the bottom: this picker lies in its decor view and has none. */
    public void setSlideIn(boolean slideIn) {
    }

    /** The wheels of the shown fields; null for a hidden field. */
    public static class WheelTime {
        private final WheelView[] wheels = new WheelView[FIELDS.length];
        private final Calendar date;

        WheelTime(View root, Builder builder) {
            date = (Calendar) builder.date.clone();
            List<WheelView> found = new ArrayList<>();
            collect(root, found);
            for (int i = 0, next = 0; i < FIELDS.length; i++) {
                if (builder.type[i] && next < found.size()) {
                    wheels[i] = found.get(next++);
                    wheels[i].setUp(date.getActualMinimum(FIELDS[i]), date.getActualMaximum(FIELDS[i]),
                            date.get(FIELDS[i]), builder.labels[i], builder);
                }
            }
        }

        private static void collect(View view, List<WheelView> found) {
            if (view instanceof WheelView) {
                found.add((WheelView) view);
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), found);
                }
            }
        }

        public WheelView getMinuteWheel() {
            return wheels[4];
        }

        public WheelView getSecondWheel() {
            return wheels[5];
        }

        Date getTime() {
            Calendar time = (Calendar) date.clone();
            for (int i = 0; i < FIELDS.length; i++) {
                if (wheels[i] != null) {
                    time.set(FIELDS[i], wheels[i].getValue());
                }
            }
            return time.getTime();
        }
    }

    public static class Builder {
        final Context context;
        final OnTimeSelectListener listener;
        boolean[] type = {true, true, true, true, true, true};
        String[] labels = {"", "", "", "", "", ""};
        boolean centerLabel;
        boolean cyclic;
        int dividerColor = 0xFFD5D5D5;
        int bgColor = 0xFFFFFFFF;
        int centerColor = 0xFF2A2A2A;
        int outColor = 0xFFA8A8A8;
        int textSize = 18;
        float lineSpacing = 1.6f;
        ViewGroup decorView;
        Calendar date = Calendar.getInstance();
        int layoutRes;
        CustomListener customListener;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** The cancel button's text: the custom layout here has no buttons. */
        public Builder setCancelText(String text) {
            return this;
        }

        /** The submit button's text: the custom layout here has no buttons. */
        public Builder setSubmitText(String text) {
            return this;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** The labels of year, month, day, hour, minute, second. */
        public Builder setLabel(String... labels) {
            this.labels = labels;
            return this;
        }

        /** The label on the middle row only, not on every row. */
        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        /** The wheels turn round from last to first. */
        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** In the decor view, not in a dialog: the only form this picker has. */
        public Builder isDialog(boolean dialog) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setTextColorCenter(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public Builder setTextColorOut(int outColor) {
            this.outColor = outColor;
            return this;
        }

        /** Text size in sp. */
        public Builder setContentSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /** Row height as a multiple of the text size. */
        public Builder setLineSpacingMultiplier(float lineSpacing) {
            this.lineSpacing = lineSpacing;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
