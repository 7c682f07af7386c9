/*
 * Connects LiveCreateActivity to its layout. The constructor fills the four text fields and the
 * create button by id from the view hierarchy. It also sends clicks on the create button and on
 * the name, time, student and teacher rows to the activity's single onClick. Each clickable view
 * is kept in its own field so that unbind can detach its listener.
 */
package com.alvolio.build.ui.live.create;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class LiveCreateActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind treats null as the already-cleared
   * marker.
   */
  private LiveCreateActivity target;

  private View createLiveView;

  private View nameView;

  private View timeView;

  private View studentView;

  private View teacherView;

  @UiThread
  public LiveCreateActivity_ViewBinding(final LiveCreateActivity target, View source) {
    this.target = target;

    View view;
    target.tv_live_time = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'tv_live_time'", TextView.class);
    target.tv_room_name = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tv_room_name'", TextView.class);
    target.tv_invite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tv_invite'", TextView.class);
    target.tv_teacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'tv_teacher'", TextView.class);
    // The create button is both a bound field and a click source, so it is looked up once and
    // reused for the cast and the listener.
    view = Utils.findRequiredView(source, R.id.btn_create_live, "field 'btn_create_live' and method 'onClick'");
    target.btn_create_live = Utils.castView(view, R.id.btn_create_live, "field 'btn_create_live'", Button.class);
    createLiveView = view;
    // Every listener forwards the view itself, and onClick tells the sources apart by view id.
    // DebouncingOnClickListener filters rapid repeats before the activity's ClickThrottle check
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "method 'onClick'");
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onClick'");
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_student, "method 'onClick'");
    studentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_teacher, "method 'onClick'");
    teacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCreateActivity target = this.target;
    // A second call throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_live_time = null;
    target.tv_room_name = null;
    target.tv_invite = null;
    target.tv_teacher = null;
    target.btn_create_live = null;

    // Listeners are removed before the view references are dropped, so the activity stops
    // receiving clicks once bindings are cleared.
    createLiveView.setOnClickListener(null);
    createLiveView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    studentView.setOnClickListener(null);
    studentView = null;
    teacherView.setOnClickListener(null);
    teacherView = null;
  }
}
