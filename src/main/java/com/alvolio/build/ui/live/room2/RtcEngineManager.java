/*
 * Keeps one AliRtcEngine in a static field and wraps the calls a live room needs: setup, joining a
 * channel, publishing the local stream, subscribing to remote users, muting and leaving. init must
 * run first, because every other method does nothing while the engine is null. joinChannel joins
 * with audio capture and playback stopped, and publishLocalStream later starts them according to
 * enableVoice. release leaves the channel and destroys the engine, but does not clear the static
 * reference.
 */
package com.alvolio.build.ui.live.room2;

import android.content.Context;

import com.alivc.rtc.AliRtcAuthInfo;
import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngineEventListener;
import com.alivc.rtc.AliRtcEngineNotify;
import com.alvolio.build.utils.Logger;

public class RtcEngineManager {

    private static final String TAG = "b";
    
    private static RtcEngineManager instance;
    
    /**
     * Static and shared by the whole process. Only init assigns it.
     */
    private static AliRtcEngine engine;
    
    public static RtcEngineManager getInstance() {
        if (instance == null) {
            synchronized (RtcEngineManager.class) {
                if (instance == null) instance = new RtcEngineManager();
            }
        }
        return instance;
    }
    
    private RtcEngineManager() {
        //单例模式
    }
    
    public AliRtcEngine getEngine() {
        return engine;
    }
    
    /**
     * 初始化引擎
     */
    public void init(Context context, AliRtcEngineEventListener eventListener, AliRtcEngineNotify engineNotify) {
        // Calling init again replaces both listeners. SDK logging is turned off, and the camera
        // track gets a 480×640, 15 fps profile.
        engine = AliRtcEngine.getInstance(context);
        engine.setRtcEngineEventListener(eventListener);
        engine.setRtcEngineNotify(engineNotify);
        AliRtcEngine.setLogLevel(AliRtcEngine.AliRtcLogLevel.AliRtcLogLevelNone);
        // 设置分辨率
        engine.setVideoProfile(AliRtcEngine.AliRtcVideoProfile.AliRTCSDK_Video_Profile_480_640P_15, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
    }
    
    /**
     * 加入频道
     *
     * @param rtcAuthInfo 音视频鉴权
     * @param userId      用户id
     */
    public void joinChannel(AliRtcAuthInfo rtcAuthInfo, String userId) {
        if (engine == null) return;
        // Audio capture and playback are stopped before joining, so no local audio runs until
        // publishLocalStream turns it on.
        engine.enableSpeakerphone(true);
        engine.stopAudioCapture();
        engine.stopAudioPlayer();
        engine.setAutoPublish(false, true);
        engine.joinChannel(rtcAuthInfo, userId);
    }
    
    /**
     * 设置本地流
     */
    public void publishLocalStream(boolean isCreator, boolean enableVoice, boolean enableVideo) {
        // isCreator is only logged. With enableVoice false, both microphone capture and audio
        // playback stop.
        Logger.error("ALiRTC publish enableVoice:" + enableVoice + ", isCreator:" + isCreator + ", enableVideo:" + enableVideo);
        if (engine == null) return;
        //开始发布
        //1. 先调用SDK接口开启本地音频采集
        if (enableVoice) {
            engine.startAudioCapture();
        } else {
            engine.stopAudioCapture();
        }
        //2. 然后调用SDK接口开启音频播放模块
        if (enableVoice) {
            engine.startAudioPlayer();
        } else {
            engine.stopAudioPlayer();
        }
        // 3. 然后配置是否开启麦克风采集
        engine.configLocalAudioPublish(enableVoice);
        // 4. 开启视频采集
        engine.configLocalCameraPublish(enableVideo);
        // Screen sharing and simulcast are always turned off. publish() then applies the whole
        // configuration set above.
        engine.configLocalScreenPublish(false);
        engine.configLocalSimulcast(false, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        engine.publish();
    }
    
    /**
     * 订阅远端流
     *
     * @param userId 远端用户id
     */
    public void subscribeRemote(String userId) {
        if (engine == null) return;
        // Enables remote audio and the camera track, disables the screen track, and subscribe
        // applies that to this user.
        engine.configRemoteAudio(userId, true);
        //视频流
        engine.configRemoteScreenTrack(userId, false);
        engine.configRemoteCameraTrack(userId, true, true);
        engine.subscribe(userId);
    }
    
    /**
     * 取消订阅远端流
     */
    public void unsubscribeRemote(String userId) {
        if (engine == null) return;
        // Calls the same methods as subscribeRemote but with the tracks disabled. subscribe then
        // applies that empty configuration.
        engine.configRemoteAudio(userId, false);
        //视频流
        engine.configRemoteScreenTrack(userId, false);
        engine.configRemoteCameraTrack(userId, false, false);
        engine.subscribe(userId);
    }
    
    /**
     * 设置静音
     */
    public void setMicMuted(boolean enableVoice) {
        Logger.error("ALiRTC enableVoice:" + enableVoice);
        if (engine == null) return;
        // The parameter is inverted: true unmutes the microphone.
        engine.muteLocalMic(!enableVoice);
    }
    
    /**
     * 打开扬声器
     */
    public void setSpeakerphoneEnabled(boolean enabled) {
        if (engine == null) return;
        engine.enableSpeakerphone(enabled);
        // Each call also sets the reverb damping parameter, whether the speaker is being turned on
        // or off.
        engine.setAudioEffectReverbParamType(AliRtcEngine.AliRtcAudioEffectReverbParamType.AliRtcSdk_AudioEffect_Reverb_Hf_Damping, 90.0F);
    }
    
    /**
     * 退出发布
     */
    public void unpublish() {
        // 退出发布
        Logger.error("ALiRTC unpublish");
        if (engine == null) return;
        // Unpublishes by publishing again with every local track turned off.
        engine.configLocalAudioPublish(false);
        engine.configLocalCameraPublish(false);
        engine.configLocalScreenPublish(false);
        engine.configLocalSimulcast(false, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        engine.publish();
    }
    
    /**
     * 释放
     */
    public void release() {
        Logger.error("leaveRTCChannel...");
        if (engine != null) {
            // isInCall is only logged and does not change what happens next.
            Logger.error("ALiRTC leaveRTCChannel mEngine:" + engine + "， isInCall:" + engine.isInCall());
            // Audio stops first, then the engine leaves the channel, then it is destroyed.
            engine.stopAudioCapture();
            engine.stopAudioPlayer();
            engine.leaveChannel();
            engine.destroy();
        }
    }
}
