package com.alvolio.build.ui.msg;

import com.alvolio.build.model.ClockListItemModel;

/**
 * Passes a clock deleted from a ClockGroupItem row to the clock list screen. Static, so the screen
 * that set its listener last gets every delete.
 */
final class ClockDeleteNotifier {

    private static OnDeleteListener listener;

    static void setOnDeleteListener(OnDeleteListener listener) {
        ClockDeleteNotifier.listener = listener;
    }

    static void notifyDelete(ClockListItemModel item) {
        if (listener != null) {
            listener.onDelete(item);
        }
    }

    interface OnDeleteListener {
        void onDelete(ClockListItemModel item);
    }
}
