package org.webrtc.alirtcInterface;

/** Stand-in for AliRTC's AliSubscriberInfo (a parameter type only). */
public class AliSubscriberInfo {
}
