package com.alvolio.build.ui.live.manager;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * Events of the Tencent live room that LiveRoomManager reports to the room screen.
 */
public interface LiveRoomListener {

    void onRemoteUserLeave(String userId);

    void onRoomError(int errorCode, String errMsg, Bundle extraInfo);

    /**
     * result > 0: entered the room.
     */
    void onEnterRoom(long result);

    void onExitRoom(int reason);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    /**
     * available true: the user's tile shows the placeholder picture.
     */
    void onUserAudioChanged(String uid, boolean available);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    void onRemoteUserLeaveReason(String userId, int reason);

    /**
     * An empty userId redraws the whole grid.
     */
    void onRefreshRoom(String userId);
}
