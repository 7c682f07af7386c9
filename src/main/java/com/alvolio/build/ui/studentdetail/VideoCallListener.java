/*
 * Receives call events (mute changes, room updates and call end), each carrying a call id.
 */
package com.alvolio.build.ui.studentdetail;

import com.alvolio.build.model.response.RecordIdModel;

public interface VideoCallListener {
    void onAudioStatusChanged(String targetId ,String clientId, int audioMute);
    void onRoomUpdated(RecordIdModel roomInfo);
    void onCallEnded(String targetId);
}
