/*
 * Connects a ClassSelectDialog to its inflated layout: the constructor looks up the recycler view,
 * title bar and confirm text by id and assigns them to the dialog's fields, and unbind clears them
 * again.
 */
package com.alvolio.build.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseTitleBar;

public class ClassSelectDialog_ViewBinding implements Unbinder {
    private ClassSelectDialog target;

    @UiThread
    public ClassSelectDialog_ViewBinding(ClassSelectDialog target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of another type, so the layout must contain
        // all three ids.
        target.classContent = Utils.findRequiredViewAsType(source, R.id.recycle_content, "field 'classContent'", RecyclerView.class);
        target.baseTitleBar = Utils.findRequiredViewAsType(source, R.id.baseTitleBar, "field 'baseTitleBar'", BaseTitleBar.class);
        target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ClassSelectDialog target = this.target;
        // A second unbind is rejected with an exception rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.classContent = null;
        target.baseTitleBar = null;
        target.tv_confirm = null;
    }
}
