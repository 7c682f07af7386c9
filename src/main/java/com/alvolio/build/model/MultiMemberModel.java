/*
 * Read-only, Serializable member entry: id, name and an int member type.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class MultiMemberModel implements Serializable {
    private String memberId;
    private String memberName;
    private int memberType;

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public int getMemberType() {
        return memberType;
    }
}
