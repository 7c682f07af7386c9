/*
 * Serializable, read-only snapshot of a call: id, status and type codes for the call, the coach's
 * identity and audio status, the users taking part, and an AliRtcInfo block. No setters exist, and
 * the status and type ints have no constants defined here, so their meaning lies with the code
 * that reads them.
 */
package com.alvolio.build.model.response;

import com.alvolio.build.model.AliRtcInfo;
import com.alvolio.build.model.CallUserInfoModel;

import java.io.Serializable;
import java.util.List;

public class RecordIdModel implements Serializable {
    private String callId;
    private int callStatus;
    private int type;
    private String coachId;
    private String coachName;
    private String coachImage;
    private int coachAudioStatus;
    private List<CallUserInfoModel> callUserList;
    private AliRtcInfo aliRtcInfo;

    public String getCallId() {
        return callId;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public int getType() {
        return type;
    }

    public String getCoachId() {
        return coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getCoachImage() {
        return coachImage;
    }

    public int getCoachAudioStatus() {
        return coachAudioStatus;
    }

    public List<CallUserInfoModel> getCallUserList() {
        return callUserList;
    }

    public AliRtcInfo getAliRtcInfo() {
        return aliRtcInfo;
    }
}
