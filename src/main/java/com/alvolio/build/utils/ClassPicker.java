/*
 * Wraps TimePickerHelper so one date-then-time pick is reported to both listener methods with the
 * same yyyy-MM-dd HH:mm string.
 */
package com.alvolio.build.utils;

import android.app.Activity;

/**
 * 说明：日期时间选择（同 TimePickerHelper），选中后回调 onPick 与 onPicked
 */
public class ClassPicker {

    public void show(Activity activity, final ClassPickListener listener) {
        new TimePickerHelper().showTimePicker(activity, new TimePickerHelper.TimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                // onPick always runs before onPicked.
                listener.onPick(time);
                listener.onPicked(time);
            }
        });
    }

    /**
     * Both methods do nothing by default, so callers override only the one they need.
     */
    public abstract static class ClassPickListener {
        public void onPick(String value) {
        }

        public void onPicked(String value) {
        }
    }
}
