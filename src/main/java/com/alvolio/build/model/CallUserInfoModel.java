/*
 * State of one participant in a call: identity, audio and call status, a camera flag, the Alibaba
 * RTC video track and a Tencent video view. It is Serializable, but videoView is transient, so a
 * serialized copy arrives without its view.
 */
package com.alvolio.build.model;

import com.alivc.rtc.AliRtcEngine;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.Serializable;

public class CallUserInfoModel implements Serializable {
    private String id;
    private String userName;
    private String userImage;
    private int audioStatus;
    private int callStatus;
    private boolean openCamera;
    /**
     * The value from AliRtcEngine that names this user's video track.
     */
    private AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(int audioStatus) {
        this.audioStatus = audioStatus;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public boolean isOpenCamera() {
        return openCamera;
    }

    public void setOpenCamera(boolean openCamera) {
        this.openCamera = openCamera;
    }

    public AliRtcEngine.AliRtcVideoTrack getAliRtcVideoTrack() {
        return aliRtcVideoTrack;
    }

    public void setAliRtcVideoTrack(AliRtcEngine.AliRtcVideoTrack aliRtcVideoTrack) {
        this.aliRtcVideoTrack = aliRtcVideoTrack;
    }

    /**
     * Public and transient: the on-screen view is assigned directly, outside the getters and
     * setters, and is null after deserialization.
     */
    public transient TXCloudVideoView videoView;
}
