package org.webrtc.alirtcInterface;

/** Stand-in for AliRTC's AliParticipantInfo (a parameter type only). */
public class AliParticipantInfo {
}
