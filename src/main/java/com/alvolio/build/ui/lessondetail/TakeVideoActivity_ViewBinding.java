/*
 * Wires the TakeVideoActivity layout to the activity. The constructor looks up sixteen views by
 * id, casts them into the activity's fields and routes clicks on seven of them to the activity's
 * single onClick. Those seven views are also kept in this object so that unbind can detach their
 * listeners after the activity's fields are cleared. unbind may run only once; a second call
 * throws.
 */
package com.alvolio.build.ui.lessondetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;

public class TakeVideoActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null marks the binding as already cleared.
   */
  private TakeVideoActivity target;

  /**
   * These private copies of the clickable views are needed because unbind nulls the activity's
   * fields before it removes the listeners.
   */
  private View viewIvBack;

  private View viewIvTakeVideo;

  private View viewIvSwitchCamera;

  private View viewIvRecording;

  private View viewIvRefresh;

  private View viewIvPlay;

  private View viewTvSend;

  @UiThread
  public TakeVideoActivity_ViewBinding(final TakeVideoActivity target, View source) {
    this.target = target;

    // This scratch reference is reused for each clickable view between lookup, cast and listener
    // setup.
    View view;
    target.sf_content = Utils.findRequiredViewAsType(source, R.id.sf_content, "field 'sf_content'", SurfaceView.class);
    target.ll_function = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'll_function'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.rl_recording = Utils.findRequiredViewAsType(source, R.id.rl_recording, "field 'rl_recording'", RelativeLayout.class);
    target.rl_complete = Utils.findRequiredViewAsType(source, R.id.rl_complete, "field 'rl_complete'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops a tap while an earlier one is still pending. That guard is
    // shared by all such listeners, so quick taps on two of these buttons run only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every button shares one handler, and the activity tells them apart by the view it
        // receives.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_video, "field 'iv_take_video' and method 'onClick'");
    target.iv_take_video = Utils.castView(view, R.id.iv_take_video, "field 'iv_take_video'", ImageView.class);
    viewIvTakeVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'iv_switch_camera' and method 'onClick'");
    target.iv_switch_camera = Utils.castView(view, R.id.iv_switch_camera, "field 'iv_switch_camera'", ImageView.class);
    viewIvSwitchCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The timer text is bound without a click listener.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_recording, "field 'iv_recording' and method 'onClick'");
    target.iv_recording = Utils.castView(view, R.id.iv_recording, "field 'iv_recording'", ImageView.class);
    viewIvRecording = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'iv_refresh' and method 'onClick'");
    target.iv_refresh = Utils.castView(view, R.id.iv_refresh, "field 'iv_refresh'", ImageView.class);
    viewIvRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'onClick'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These last three views are bound with no click handler.
    target.tv_total_time = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tv_total_time'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tv_current = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tv_current'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target first makes a repeated unbind fail fast instead of clearing
    // twice.
    TakeVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity must not use any of these fields after unbind.
    target.sf_content = null;
    target.ll_function = null;
    target.ll_progress = null;
    target.rl_recording = null;
    target.rl_complete = null;
    target.iv_back = null;
    target.iv_take_video = null;
    target.iv_switch_camera = null;
    target.tv_time = null;
    target.iv_recording = null;
    target.iv_refresh = null;
    target.iv_play = null;
    target.tv_send = null;
    target.tv_total_time = null;
    target.seekBar = null;
    target.tv_current = null;

    // Listeners are removed through the private copies, because the activity's fields were just
    // set to null.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvTakeVideo.setOnClickListener(null);
    viewIvTakeVideo = null;
    viewIvSwitchCamera.setOnClickListener(null);
    viewIvSwitchCamera = null;
    viewIvRecording.setOnClickListener(null);
    viewIvRecording = null;
    viewIvRefresh.setOnClickListener(null);
    viewIvRefresh = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
  }
}
