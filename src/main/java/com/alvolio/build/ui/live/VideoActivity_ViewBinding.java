/*
 * Fills VideoActivity's player and back-icon fields from the layout, throwing if either id is
 * missing or has another type, and clears both on unbind.
 */
package com.alvolio.build.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvolio.build.R;
import com.alvolio.build.video.StandardLayoutVideo;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.landscape_video, "field 'mVideoPlayer'", StandardLayoutVideo.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not touch either field.
    target.mVideoPlayer = null;
    target.iv_back = null;
  }
}
