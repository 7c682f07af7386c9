/*
 * Groups three ranking parts, a call object, a homework object and a message object, each its own
 * type from the response package and stored by reference.
 */
package com.alvolio.build.model;

import com.alvolio.build.model.response.CallObjModel;
import com.alvolio.build.model.response.HomeworkObjModel;
import com.alvolio.build.model.response.MsgObjModel;

import java.io.Serializable;

public class RankModel implements Serializable {

    /**
     * Serializing a RankModel also writes these objects, so it throws if a stored value's class is
     * not Serializable.
     */
    private CallObjModel callObj;
    private HomeworkObjModel homeworkObj;
    private MsgObjModel msgObj;

    public CallObjModel getCallObj() {
        return callObj;
    }

    public HomeworkObjModel getHomeworkObj() {
        return homeworkObj;
    }

    public MsgObjModel getMsgObj() {
        return msgObj;
    }

    public void setCallObj(CallObjModel callObj) {
        this.callObj = callObj;
    }

    public void setHomeworkObj(HomeworkObjModel homeworkObj) {
        this.homeworkObj = homeworkObj;
    }

    public void setMsgObj(MsgObjModel msgObj) {
        this.msgObj = msgObj;
    }
}
