/*
 * Butter Knife binding for MultiCallTecentActivity. The constructor finds five required views in
 * source by id and assigns them to the activity's fields, and unbind clears them.
 */
package com.alvolio.build.ui.studentdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class MultiCallTecentActivity_ViewBinding implements Unbinder {
    private MultiCallTecentActivity target;

    @UiThread
    public MultiCallTecentActivity_ViewBinding(MultiCallTecentActivity target, View source) {
        this.target = target;

        // Fails with an exception if the view is missing or is not a LinearLayout, rather than
        // leaving the field null.
        target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiCallTecentActivity target = this.target;
        // Binding can be cleared only once; the target is nulled next, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_container = null;
        target.tv_title = null;
        target.iv_add = null;
        target.iv_back = null;
        target.iv_bg = null;
    }
}
