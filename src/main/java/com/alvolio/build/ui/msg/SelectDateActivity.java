/*
 * Lets the user pick a date on a calendar and returns it to the caller. start launches it for a
 * result, with the current date as a long extra. A selection disables the calendar, waits 300 ms,
 * then returns the picked date under the same extra key and finishes.
 */
package com.alvolio.build.ui.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.view.CalendarView;

public class SelectDateActivity extends BaseActivity {
    @BindView(R.id.cv_date_select)
    CalendarView cvDateSelect;

    public static void start(Context context, long selectDate) {
        Intent intent = new Intent(context, SelectDateActivity.class);
        // start casts the context to Activity, so it must be called with an Activity that receives
        // the result under request code 1.
        intent.putExtra("select_date_time", selectDate);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    private long selectedDate;

    @Override
    public void initData() {
        // Falls back to 0 when the caller sent no date.
        selectedDate = getIntent().getLongExtra("select_date_time", 0);

        cvDateSelect.setCurrentDate(selectedDate);
        cvDateSelect.setSelectListener(date -> onDateSelected(date));
    }

    private void onDateSelected(long date) {
        cvDateSelect.setEnabled(false);
        handler.postDelayed(() -> returnResult(date), 300);

    }

    private void returnResult(long date) {
        selectedDate = date;
        Intent intent = new Intent();
        intent.putExtra("select_date_time", selectedDate);
        // The result code is 1, and the caller reads select_date_time from the returned intent.
        setResult(1, intent);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_date;
    }
}
