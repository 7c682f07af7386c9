/*
 * Connects AudienceChooseActivity to its layout. The constructor looks up each required view in
 * the source, assigns the six bound fields, and routes clicks on the two headers, the back button
 * and the complete button to the activity's onClick. The clickable views are kept in their own
 * fields so unbind can detach their listeners as well as null the activity's fields.
 */
package com.alvolio.build.ui.live.choose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class AudienceChooseActivity_ViewBinding implements Unbinder {
  private AudienceChooseActivity target;

  /**
   * Kept only so unbind can remove their listeners; iv_back and tv_complete have no matching field
   * in the activity.
   */
  private View llStageClickView;
  private View llGroupClickView;
  private View ivBackClickView;
  private View tvCompleteClickView;

  @UiThread
  public AudienceChooseActivity_ViewBinding(AudienceChooseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so a layout missing any of these views fails
    // as soon as the activity binds.
    view = Utils.findRequiredView(source, R.id.ll_stage, "field 'll_stage' and method 'onClick'");
    target.ll_stage = Utils.castView(view, R.id.ll_stage, "field 'll_stage'", LinearLayout.class);
    llStageClickView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before they reach the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group, "field 'll_group' and method 'onClick'");
    target.ll_group = Utils.castView(view, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    llGroupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_stage_content = Utils.findRequiredViewAsType(source, R.id.ll_stage_content, "field 'll_stage_content'", LinearLayout.class);
    target.ll_group_content = Utils.findRequiredViewAsType(source, R.id.ll_group_content, "field 'll_group_content'", LinearLayout.class);
    target.iv_stage_right = Utils.findRequiredViewAsType(source, R.id.iv_stage_right, "field 'iv_stage_right'", ImageView.class);
    target.iv_group_right = Utils.findRequiredViewAsType(source, R.id.iv_group_right, "field 'iv_group_right'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onClick'");
    tvCompleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudienceChooseActivity target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_stage = null;
    target.ll_group = null;
    target.ll_stage_content = null;
    target.ll_group_content = null;
    target.iv_stage_right = null;
    target.iv_group_right = null;

    // Listeners are cleared so the views no longer reach the activity through the click callbacks.
    llStageClickView.setOnClickListener(null);
    llStageClickView = null;
    llGroupClickView.setOnClickListener(null);
    llGroupClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    tvCompleteClickView.setOnClickListener(null);
    tvCompleteClickView = null;
  }
}
