/*
 * Butter Knife view binding for MultiConnActivity: the constructor looks up eleven views by id in
 * the given root view and stores each in the matching field of the activity. unbind() sets those
 * fields back to null and can succeed only once.
 */
package com.alvolio.build.ui.studentdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.view.SideBarView;

public class MultiConnActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, held only until unbind() clears it; null here means the bindings are
   * already gone.
   */
  private MultiConnActivity target;

  @UiThread
  public MultiConnActivity_ViewBinding(MultiConnActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // requested class, so a layout missing any of these views fails at bind time rather than
    // later.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBarView.class);
    target.tv_letter_show = Utils.findRequiredViewAsType(source, R.id.tv_letter_show, "field 'tv_letter_show'", TextView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.user_one = Utils.findRequiredViewAsType(source, R.id.user_one, "field 'user_one'", ImageView.class);
    target.user_two = Utils.findRequiredViewAsType(source, R.id.user_two, "field 'user_two'", ImageView.class);
    target.user_three = Utils.findRequiredViewAsType(source, R.id.user_three, "field 'user_three'", ImageView.class);
    target.user_four = Utils.findRequiredViewAsType(source, R.id.user_four, "field 'user_four'", ImageView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.tv_group = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tv_group'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiConnActivity target = this.target;
    // Reading into a local and nulling the field first makes a second unbind() throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the activity stop holding the old view tree.
    target.recycler_view = null;
    target.sidebar = null;
    target.tv_letter_show = null;
    target.iv_bg = null;
    target.iv_back = null;
    target.user_one = null;
    target.user_two = null;
    target.user_three = null;
    target.user_four = null;
    target.search = null;
    target.tv_group = null;
  }
}
