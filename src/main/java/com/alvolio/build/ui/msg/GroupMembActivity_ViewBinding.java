/*
 * Looks up GroupMembActivity's grid, do-not-disturb switch and search text view in the given
 * source view and assigns them to its fields. Each lookup throws, naming the field, if the view is
 * missing or of another type. unbind nulls the three fields and can run only once.
 */
package com.alvolio.build.ui.msg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class GroupMembActivity_ViewBinding implements Unbinder {
  private GroupMembActivity target;

  @UiThread
  public GroupMembActivity_ViewBinding(GroupMembActivity target, View source) {
    this.target = target;

    target.grid_content = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'grid_content'", GridView.class);
    target.toggle_ban = Utils.findRequiredViewAsType(source, R.id.toggle_ban, "field 'toggle_ban'", Switch.class);
    target.tv_seatch = Utils.findRequiredViewAsType(source, R.id.tv_seatch, "field 'tv_seatch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMembActivity target = this.target;
    // Clearing the target first makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid_content = null;
    target.toggle_ban = null;
    target.tv_seatch = null;
  }
}
