/*
 * Links a DownLoadDialog to its layout: the constructor finds the progress bar and leave button by
 * id and stores them in the dialog. It routes button clicks to the dialog's onClick through a
 * debouncing listener, and unbind undoes all of this.
 */
package com.alvolio.build.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class DownLoadDialog_ViewBinding implements Unbinder {
    private DownLoadDialog target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View viewDialogBtnLeave;

    @UiThread
    public DownLoadDialog_ViewBinding(final DownLoadDialog target, View source) {
        this.target = target;

        View view;
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.dialog_btn_leave, "field 'dialog_btn_leave' and method 'onClick'");
        target.dialog_btn_leave = Utils.castView(view, R.id.dialog_btn_leave, "field 'dialog_btn_leave'", Button.class);
        viewDialogBtnLeave = view;
        // The debouncing listener drops clicks that arrive in quick succession before forwarding
        // to the dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        DownLoadDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progress_bar = null;
        target.dialog_btn_leave = null;

        // Removing the listener stops button taps reaching the dialog after unbinding.
        viewDialogBtnLeave.setOnClickListener(null);
        viewDialogBtnLeave = null;
    }
}
