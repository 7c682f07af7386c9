/*
 * Declares the callbacks an AliRtcEngine session reports through: engine ready on a channel,
 * remote tracks added, local tracks published, per-user uplink and downlink network quality,
 * connection state, warnings, errors with text, and status statistics.
 */
package com.alvolio.build.ui.studentdetail;

import com.alivc.rtc.AliRtcEngine;

import org.webrtc.alirtcInterface.AliStatusInfo;

public interface RtcEventListener {
    void onEngineReady(AliRtcEngine engine, String channel);

    void onRemoteTrackAdded(String streamId, int trackType, AliRtcEngine.AliRtcVideoTrack videoTrack, AliRtcEngine.AliRtcAudioTrack audioTrack);

    void onLocalTrackPublished(String streamId, AliRtcEngine.AliRtcAudioTrack audioTrack, AliRtcEngine.AliRtcVideoTrack videoTrack);

    void onNetworkQualityChanged(String uid, AliRtcEngine.AliRtcNetworkQuality ar_net_up, AliRtcEngine.AliRtcNetworkQuality ar_net_down);

    void onConnectionState(int cstate);

    void onWarning(int warn);

    void onErrorWithMessage(int error, String description);

    void onStatusInfoUpdate(AliStatusInfo[] stats, int statlength);
}
