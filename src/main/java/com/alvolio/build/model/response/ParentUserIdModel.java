/*
 * Serializable pair of a parentUserIds string and a stage number.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;

public class ParentUserIdModel implements Serializable{

    private String parentUserIds;
    /**
     * Boxed Integer, unlike the int stage in LiveStageClassModel, so it can be null; unboxing an
     * unset value into an int throws.
     */
    private Integer stage;

    public String getParentUserIds() {
        return parentUserIds;
    }

    public void setParentUserIds(String parentUserIds) {
        this.parentUserIds = parentUserIds;
    }

    public Integer getStage() {
        return stage;
    }

    public void setStage(Integer stage) {
        this.stage = stage;
    }

}
