package org.webrtc.alirtcInterface;

/** Stand-in for AliRTC's AliStatusInfo: a participant's id and media status. */
public class AliStatusInfo {

    public String user_id;
    public MediaStatus status = new MediaStatus();

    public static class MediaStatus {
        public boolean audio_disabled;
    }
}
