/*
 * Looks up the fourteen text and layout views of a StudentDocFragment in a given view and assigns
 * them to its fields, then clears them all on unbind. StudentDocFragment passes its inflated
 * header as source, so every id must exist in that header layout rather than in the fragment's
 * root layout.
 */
package com.alvolio.build.ui.studentdetail.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class StudentDocFragment_ViewBinding implements Unbinder {
  private StudentDocFragment target;

  @UiThread
  public StudentDocFragment_ViewBinding(StudentDocFragment target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from source or the view there has another type,
    // and the quoted field name identifies which one failed.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_chenwei = Utils.findRequiredViewAsType(source, R.id.tv_chenwei, "field 'tv_chenwei'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_xueli = Utils.findRequiredViewAsType(source, R.id.tv_xueli, "field 'tv_xueli'", TextView.class);
    target.tv_job = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tv_job'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.tv_home_type = Utils.findRequiredViewAsType(source, R.id.tv_home_type, "field 'tv_home_type'", TextView.class);
    target.tv_child_num = Utils.findRequiredViewAsType(source, R.id.tv_child_num, "field 'tv_child_num'", TextView.class);
    target.tv_quewei = Utils.findRequiredViewAsType(source, R.id.tv_quewei, "field 'tv_quewei'", TextView.class);
    target.tv_old_man = Utils.findRequiredViewAsType(source, R.id.tv_old_man, "field 'tv_old_man'", TextView.class);
    target.tv_child_study = Utils.findRequiredViewAsType(source, R.id.tv_child_study, "field 'tv_child_study'", TextView.class);
    target.tv_child_group = Utils.findRequiredViewAsType(source, R.id.tv_child_group, "field 'tv_child_group'", TextView.class);
    target.tv_link = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tv_link'", TextView.class);
    target.ll_childs = Utils.findRequiredViewAsType(source, R.id.ll_childs, "field 'll_childs'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentDocFragment target = this.target;
    // target is cleared before the fields, so calling unbind a second time throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment keeps no reference to the header views, and any later use of these
    // fields meets null.
    target.tv_name = null;
    target.tv_chenwei = null;
    target.tv_birthday = null;
    target.tv_xueli = null;
    target.tv_job = null;
    target.tv_area = null;
    target.tv_home_type = null;
    target.tv_child_num = null;
    target.tv_quewei = null;
    target.tv_old_man = null;
    target.tv_child_study = null;
    target.tv_child_group = null;
    target.tv_link = null;
    target.ll_childs = null;
  }
}
