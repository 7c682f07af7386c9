/*
 * Links a LiveCloseDialog to its layout: the constructor looks up the message, title and both
 * buttons by id and assigns them to the dialog. Clicks on either button go to the dialog's single
 * onClick, which tells them apart by view id. unbind clears the fields and detaches both
 * listeners.
 */
package com.alvolio.build.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class LiveCloseDialog_ViewBinding implements Unbinder {
    private LiveCloseDialog target;

    /**
     * The two button views are kept separately so unbind can remove each listener.
     */
    private View viewDialogBtnLeft;
    private View viewDialogBtnRight;

    @UiThread
    public LiveCloseDialog_ViewBinding(final LiveCloseDialog target, View source) {
        this.target = target;

        View view;
        // Lookups throw if an id is missing or has the wrong type, so the layout must provide all
        // four views.
        target.msgTv = Utils.findRequiredViewAsType(source, R.id.dialog_msg, "field 'msgTv'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.dialog_btn_left, "field 'leftBtn' and method 'onClick'");
        target.leftBtn = Utils.castView(view, R.id.dialog_btn_left, "field 'leftBtn'", Button.class);
        viewDialogBtnLeft = view;
        // The debouncing listener drops clicks arriving in quick succession before forwarding to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_btn_right, "field 'rightBtn' and method 'onClick'");
        target.rightBtn = Utils.castView(view, R.id.dialog_btn_right, "field 'rightBtn'", Button.class);
        viewDialogBtnRight = view;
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
        LiveCloseDialog target = this.target;
        // Calling unbind twice throws instead of returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.msgTv = null;
        target.titleTv = null;
        target.leftBtn = null;
        target.rightBtn = null;

        // Detaching the listeners stops button taps reaching the dialog after unbinding.
        viewDialogBtnLeft.setOnClickListener(null);
        viewDialogBtnLeft = null;
        viewDialogBtnRight.setOnClickListener(null);
        viewDialogBtnRight = null;
    }
}
