/*
 * Binds the five header and pager views of MainHomeWordFragment by id and clears them again on
 * unbind. The constructor needs the inflated layout as source, and unbind may run only once per
 * binding.
 */
package com.alvolio.build.ui.main.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.view.CircleImageView;

public class MainHomeWordFragment_ViewBinding implements Unbinder {
  private MainHomeWordFragment target;

  @UiThread
  public MainHomeWordFragment_ViewBinding(MainHomeWordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, quoting the field name, if the id is missing or the view has
    // another type, so the layout and the field types must stay in step.
    target.tabMenu = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabMenu'", TabLayout.class);
    target.vp_pager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vp_pager'", ViewPager.class);
    target.civ_user_head = Utils.findRequiredViewAsType(source, R.id.civ_user_head, "field 'civ_user_head'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_create_live = Utils.findRequiredViewAsType(source, R.id.tv_create_live, "field 'tv_create_live'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainHomeWordFragment target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any later callback that touches them must
    // check first whether the view is still alive.
    target.tabMenu = null;
    target.vp_pager = null;
    target.civ_user_head = null;
    target.tv_user_name = null;
    target.tv_create_live = null;
  }
}
