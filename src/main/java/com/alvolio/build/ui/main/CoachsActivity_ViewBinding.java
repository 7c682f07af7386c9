/*
 * Connects CoachsActivity's three @BindView fields to their views by id in the given source view,
 * and sets them back to null in unbind.
 */
package com.alvolio.build.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class CoachsActivity_ViewBinding implements Unbinder {
    private CoachsActivity target;

    @UiThread
    public CoachsActivity_ViewBinding(CoachsActivity target, View source) {
        this.target = target;

        target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoachsActivity target = this.target;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the cleared-bindings check above catches any
        // further call.
        this.target = null;

        target.et_title = null;
        target.iv_back = null;
        target.rv_content = null;
    }
}
