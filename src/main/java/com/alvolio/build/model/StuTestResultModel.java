/*
 * Pairs a finish percent string with a list of per-type results; this class is not Serializable,
 * though StuTestTypeModel is.
 */
package com.alvolio.build.model;

import java.util.List;

public class StuTestResultModel {

    private String finishPercent;
    private List<StuTestTypeModel> typeList;

    public String getFinishPercent() {
        return finishPercent;
    }

    public List<StuTestTypeModel> getTypeList() {
        return typeList;
    }

    public void setFinishPercent(String finishPercent) {
        this.finishPercent = finishPercent;
    }

    public void setTypeList(List<StuTestTypeModel> typeList) {
        this.typeList = typeList;
    }
}
