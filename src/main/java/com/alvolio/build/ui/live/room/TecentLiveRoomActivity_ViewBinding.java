/*
 * Connects a TecentLiveRoomActivity to the views inside source. The constructor looks up each view
 * id, casts the view to the type of the activity's field and stores it on the target. For fifteen
 * of those views it also installs a click listener that forwards to target.onClick, and keeps the
 * view in its own field. unbind must run once, after the constructor. It clears the target's view
 * fields and detaches every stored listener, and a second call throws.
 */
package com.alvolio.build.ui.live.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.alvolio.build.R;
import com.alvolio.build.view.CircleImageView;
import com.alvolio.build.view.TextEditTextView;

public class TecentLiveRoomActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once it is null the bindings count as cleared and any further unbind call
   * throws.
   */
  private TecentLiveRoomActivity target;

  /**
   * The view* fields hold the clickable views themselves, apart from the target's fields, so
   * unbind can still reach each listener after it has nulled the target's fields.
   */
  private View viewIvConnect;

  private View viewIvMicro;

  private View viewIvCamera;

  private View viewIvClose;

  private View viewRlBg;

  private View viewBtnStartLive;

  private View viewBtnEnd;

  private View viewIvSmall;

  private View viewIvMsg;

  private View viewIvSetting;

  private View viewTvShowTime;

  private View viewTvNum;

  private View viewBtnSend;

  private View viewLlMusicTip;

  private View viewTvTalk;

  /**
   * Every lookup is required: ButterKnife's Utils fails with an exception that quotes the
   * description string when an id is absent from source, or when castView finds a view of another
   * class.
   */
  @UiThread
  public TecentLiveRoomActivity_ViewBinding(TecentLiveRoomActivity target, View source) {
    this.target = target;

    // Reused as a scratch slot for each clickable view in turn, between its lookup, its cast and
    // its listener.
    View view;
    // Views without a click handler are found and cast in one findRequiredViewAsType call, and
    // nothing is kept in this class for them.
    target.ll_function = Utils.findRequiredViewAsType(source, R.id.ll_function, "field 'll_function'", LinearLayout.class);
    target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", LinearLayout.class);
    target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", TextEditTextView.class);
    // The description names both the field and the method, so a missing view's error message says
    // it was needed for both.
    view = Utils.findRequiredView(source, R.id.iv_connect, "field 'iv_connect' and method 'onClick'");
    target.iv_connect = Utils.castView(view, R.id.iv_connect, "field 'iv_connect'", ImageView.class);
    // Kept here so unbind can take this listener off again, since the view is the only place that
    // holds it.
    viewIvConnect = view;
    // DebouncingOnClickListener ignores a click that comes too soon after one it has just passed
    // on, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All fifteen listeners call the same target.onClick(v), so the activity has to tell the
        // views apart by v's id.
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
    // The background layout is clickable too, so taps on it reach the same onClick as the buttons.
    view = Utils.findRequiredView(source, R.id.rl_bg, "field 'rl_bg' and method 'onClick'");
    target.rl_bg = Utils.castView(view, R.id.rl_bg, "field 'rl_bg'", RelativeLayout.class);
    viewRlBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.iv_msg, "field 'iv_msg' and method 'onClick'");
    target.iv_msg = Utils.castView(view, R.id.iv_msg, "field 'iv_msg'", ImageView.class);
    viewIvMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    target.rv_view = Utils.findRequiredViewAsType(source, R.id.rv_view, "field 'rv_view'", RecyclerView.class);
    // TXCloudVideoView is the Tencent SDK's video surface; it is bound like any other required
    // view, with no listener.
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", TXCloudVideoView.class);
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
    view = Utils.findRequiredView(source, R.id.ll_music_tip, "field 'll_music_tip' and method 'onClick'");
    target.ll_music_tip = Utils.castView(view, R.id.ll_music_tip, "field 'll_music_tip'", LinearLayout.class);
    viewLlMusicTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.iv_live_music_tip = Utils.findRequiredViewAsType(source, R.id.iv_live_music_tip, "field 'iv_live_music_tip'", ImageView.class);
    // tv_talk is bound only for its click: no field on the target is set, and viewTvTalk is the
    // only reference to it here.
    view = Utils.findRequiredView(source, R.id.tv_talk, "method 'onClick'");
    viewTvTalk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Order matters: the target reference is cleared before the fields, then the listeners are
   * removed, and each stored view reference is set to null after its listener goes.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the field can be nulled at once while the rest of the method still
    // reaches the activity.
    TecentLiveRoomActivity target = this.target;
    // A second unbind, or one after the bindings were cleared, fails here instead of dereferencing
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all twenty-five view fields on the activity, so any of its code that uses a view after
    // unbind gets null.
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
    target.iv_msg = null;
    target.iv_setting = null;
    target.tv_show_time = null;
    target.tv_name = null;
    target.tv_num = null;
    target.cir_user = null;
    target.rv_video_grid = null;
    target.rv_view = null;
    target.video_view = null;
    target.btn_send = null;
    target.root_layout = null;
    target.ll_music_tip = null;
    target.iv_live_music_tip = null;

    // Each anonymous listener captures the target activity, so removing it drops the view's path
    // back to the activity.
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
    viewIvMsg.setOnClickListener(null);
    viewIvMsg = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewTvShowTime.setOnClickListener(null);
    viewTvShowTime = null;
    viewTvNum.setOnClickListener(null);
    viewTvNum = null;
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewLlMusicTip.setOnClickListener(null);
    viewLlMusicTip = null;
    // tv_talk is detached last. The target never had a field for it, so the list of target fields
    // above leaves it out.
    viewTvTalk.setOnClickListener(null);
    viewTvTalk = null;
  }
}
