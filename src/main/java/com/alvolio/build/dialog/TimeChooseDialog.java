/*
 * Shows a single-choice dialog of three time ranges and hands the tapped index and its label to a
 * listener. The dialog closes on the first tap, so each show gives at most one callback.
 */
package com.alvolio.build.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Arrays;

/**
 * Picks the time range of the work summary. The choice is zero-based: choice 0 is time type 1.
 */
public class TimeChooseDialog {
    /**
     * The order here fixes the index passed to the listener.
     */
    private static final String[] TIMES = {"本周", "本月", "本年"};
    /**
     * Created lazily; it holds no other state, so every show builds a new dialog.
     */
    private static TimeChooseDialog instance;

    public interface TimeChooseListener {
        void onTimeSelected(int choose, String content);
    }

    public static TimeChooseDialog getInstance() {
        if (instance == null) {
            instance = new TimeChooseDialog();
        }
        return instance;
    }

    public void show(Activity activity, final TimeChooseListener listener, String current) {
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(TIMES, Arrays.asList(TIMES).indexOf(current), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // There is no confirm button; the first tap closes the dialog.
                        dialog.dismiss();
                        // A null listener is allowed; the dialog then only closes.
                        if (listener != null) {
                            listener.onTimeSelected(which, TIMES[which]);
                        }
                    }
                })
                .show();
    }
}
