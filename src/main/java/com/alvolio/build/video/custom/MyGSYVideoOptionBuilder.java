package com.alvolio.build.video.custom;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

/**
 * Option builder for the app's players.
 */
public class MyGSYVideoOptionBuilder extends GSYVideoOptionBuilder {
}
