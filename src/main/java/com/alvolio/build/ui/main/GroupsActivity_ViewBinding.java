/*
 * Connects GroupsActivity's search box and list fields to views found under the given source view,
 * and clears them again on unbind.
 */
package com.alvolio.build.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class GroupsActivity_ViewBinding implements Unbinder {
    private GroupsActivity target;
    @UiThread
    public GroupsActivity_ViewBinding(GroupsActivity target, View source) {
        this.target = target;

        // Views
        target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
        // The field rv_content is bound to the recycler_view id, not an id of the same name.
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    @CallSuper public void unbind() {
        GroupsActivity target = this.target;
        // Because target is nulled on the first call, a second unbind call throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Views
        target.et_title = null;
        target.rv_content = null;
    }
}
