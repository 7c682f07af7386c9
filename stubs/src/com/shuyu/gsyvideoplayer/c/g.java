package com.shuyu.gsyvideoplayer.c;

import android.view.View;

/** Stand-in for GSYVideoPlayer's obfuscated LockClickListener. */
public interface g {
    void a(View view, boolean lock);
}
