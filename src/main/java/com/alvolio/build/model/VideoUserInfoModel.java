/*
 * Keeps a user's id, name, audio and camera flags, and two view objects as public fields that
 * callers set directly.
 */
package com.alvolio.build.model;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.webrtc.sdk.SophonSurfaceView;

public class VideoUserInfoModel {
    public String mUserId;
    public String mUserName;
    public boolean isOpenAudio;
    public boolean isOpenCamera;
    public SophonSurfaceView mCameraSurface;
    public TXCloudVideoView mVideoView;
}
