package com.shuyu.gsyvideoplayer.listener;

import com.shuyu.gsyvideoplayer.c.b_2;

/** Stand-in for GSYVideoPlayer's GSYSampleCallBack (the events of its obfuscated copy b_2). */
public class GSYSampleCallBack extends b_2 {
}
