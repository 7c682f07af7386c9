package com.tencent.trtc;

/** Stand-in for TRTC's TRTCCloudDef: the room parameters and the network quality record. */
public class TRTCCloudDef {

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
    }

    /** Never reported: there is no network to measure. */
    public static class TRTCQuality {
    }
}
