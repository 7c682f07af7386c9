/*
 * Shows a date dialog, then on a chosen date a time dialog, both opening at the current moment,
 * and hands the result to the listener as one string.
 */
package com.alvolio.build.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 说明：先选日期再选时间，返回 yyyy-MM-dd HH:mm
 */
public class TimePickerHelper {

    public void showTimePicker(final Activity activity, final TimeSelectListener listener) {
        // now is read once, so the time dialog opens at the time the date dialog was shown.
        final Calendar now = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // DatePicker months run from 0 to 11, hence month + 1: month 0, day 7,
                        // hour 9, minute 5 gives year-01-07 09:05; the year is not padded.
                        listener.onTimeSelected(String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d",
                                year, month + 1, day, hour, minute));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
    }

    public interface TimeSelectListener {
        void onTimeSelected(String time);
    }
}
