/*
 * Binds a LiveRoomActivity to its inflated layout. The constructor looks up each required child
 * view by id, stores typed references in the activity's fields, and sends clicks from thirteen
 * views to the activity's single onClick(View) through debouncing listeners. unbind() reverses
 * this: it nulls the activity fields and detaches every listener, and it may run only once per
 * binding. The constructor must run on the UI thread after the layout under source has been
 * inflated.
 */
package com.alvolio.build.ui.live.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.view.CircleImageView;
import com.alvolio.build.view.TextEditTextView;

public class LiveRoomActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind() sets this to null, and that null is how a
   * second unbind() call is detected.
   */
  private LiveRoomActivity target;

  /**
   * Each viewXxx field keeps a clickable view so unbind() can remove its listener later, even
   * after the matching activity field has been nulled.
   */
  private View viewIvConnect;

  private View viewIvMicro;

  private View viewIvCamera;

  private View viewIvClose;

  private View viewRlBg;

  private View viewBtnStartLive;

  private View viewBtnEnd;

  private View viewIvSmall;

  private View viewIvSetting;

  private View viewTvShowTime;

  private View viewTvNum;

  private View viewBtnSend;

  /**
   * iv_msg has a click binding but no activity field, so this is the only reference the binding
   * holds to that view.
   */
  private View viewIvMsg;

  /**
   * Every listed id must exist under source. A missing id, or a view of the wrong type, makes the
   * lookup throw with the given description in the message, so no field is ever left null without
   * notice.
   */
  @UiThread
  public LiveRoomActivity_ViewBinding(LiveRoomActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into the activity field, saved
    // for unbind(), and then given its listener.
    View view;
    target.ll_function = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'll_function'", LinearLayout.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
    target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", TextEditTextView.class);
    // The view is first looked up untyped because the same instance fills a field and also gets a
    // click listener; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_connect, "field 'iv_connect' and method 'onClick'");
    target.iv_connect = Utils.castView(view, R.id.iv_connect, "field 'iv_connect'", ImageView.class);
    viewIvConnect = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick. Every clickable
    // view forwards to the same target.onClick, which has to tell the views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_micro, "field 'iv_micro' and method 'onClick'");
    target.iv_micro = Utils.castView(view, R.id.iv_micro, "field 'iv_micro'", ImageView.class);
    viewIvMicro = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'iv_camera' and method 'onClick'");
    target.iv_camera = Utils.castView(view, R.id.iv_camera, "field 'iv_camera'", ImageView.class);
    viewIvCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_bg is a RelativeLayout rather than a button, yet it also forwards its clicks to onClick.
    view = Utils.findRequiredView(source, R.id.rl_bg, "field 'rl_bg' and method 'onClick'");
    target.rl_bg = Utils.castView(view, R.id.rl_bg, "field 'rl_bg'", RelativeLayout.class);
    viewRlBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound with findRequiredViewAsType get no listener and no binding field, because there
    // is nothing to detach from them later.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_live, "field 'btn_start_live' and method 'onClick'");
    target.btn_start_live = Utils.castView(view, R.id.btn_start_live, "field 'btn_start_live'", Button.class);
    viewBtnStartLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_end, "field 'btn_end' and method 'onClick'");
    target.btn_end = Utils.castView(view, R.id.btn_end, "field 'btn_end'", Button.class);
    viewBtnEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_small, "field 'iv_small' and method 'onClick'");
    target.iv_small = Utils.castView(view, R.id.iv_small, "field 'iv_small'", ImageView.class);
    viewIvSmall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_shape = Utils.findRequiredViewAsType(source, R.id.iv_shape, "field 'iv_shape'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'iv_setting' and method 'onClick'");
    target.iv_setting = Utils.castView(view, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    viewIvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_time, "field 'tv_show_time' and method 'onClick'");
    target.tv_show_time = Utils.castView(view, R.id.tv_show_time, "field 'tv_show_time'", TextView.class);
    viewTvShowTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_num, "field 'tv_num' and method 'onClick'");
    target.tv_num = Utils.castView(view, R.id.tv_num, "field 'tv_num'", TextView.class);
    viewTvNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cir_user = Utils.findRequiredViewAsType(source, R.id.cir_user, "field 'cir_user'", CircleImageView.class);
    target.rv_video_grid = Utils.findRequiredViewAsType(source, R.id.rv_video_grid, "field 'rv_video_grid'", RecyclerView.class);
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", Button.class);
    viewBtnSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.root_layout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'root_layout'", ConstraintLayout.class);
    // Only the method is bound for iv_msg, so the description names just onClick and the view is
    // never cast.
    view = Utils.findRequiredView(source, R.id.iv_msg, "method 'onClick'");
    viewIvMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the activity's view fields so the activity no longer holds the layout, then detaches
   * each click listener. Calling this a second time throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before the field is nulled, so the rest of the method can still
    // reach the activity.
    LiveRoomActivity target = this.target;
    // A null target means unbind() already ran. The check comes before any field is touched, so a
    // repeated call changes nothing before it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_function = null;
    target.ll_edit = null;
    target.et_msg = null;
    target.iv_connect = null;
    target.iv_micro = null;
    target.iv_camera = null;
    target.iv_close = null;
    target.rl_bg = null;
    target.recycler_view = null;
    target.btn_start_live = null;
    target.btn_end = null;
    target.iv_small = null;
    target.iv_shape = null;
    target.iv_setting = null;
    target.tv_show_time = null;
    target.tv_name = null;
    target.tv_num = null;
    target.cir_user = null;
    target.rv_video_grid = null;
    target.video_view = null;
    target.btn_send = null;
    target.root_layout = null;

    // Listeners are removed through the saved views because the activity fields were nulled just
    // above. Each saved reference is then dropped as well.
    viewIvConnect.setOnClickListener(null);
    viewIvConnect = null;
    viewIvMicro.setOnClickListener(null);
    viewIvMicro = null;
    viewIvCamera.setOnClickListener(null);
    viewIvCamera = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewRlBg.setOnClickListener(null);
    viewRlBg = null;
    viewBtnStartLive.setOnClickListener(null);
    viewBtnStartLive = null;
    viewBtnEnd.setOnClickListener(null);
    viewBtnEnd = null;
    viewIvSmall.setOnClickListener(null);
    viewIvSmall = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewTvShowTime.setOnClickListener(null);
    viewTvShowTime = null;
    viewTvNum.setOnClickListener(null);
    viewTvNum = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewIvMsg.setOnClickListener(null);
    viewIvMsg = null;
  }
}
