/*
 * Holds one question for display: its id, its name and its list of options, each option a
 * YFSSubmitShowOptionBean with its own selected status.
 */
package com.alvolio.build.model;

import java.io.Serializable;
import java.util.List;

public class YFSSubmitShowBean implements Serializable {

    private String name;
    /**
     * Nothing here limits how many options report as selected.
     */
    private List<YFSSubmitShowOptionBean> optionList;
    private String questionId;

    public String getName() {
        return name;
    }

    public List<YFSSubmitShowOptionBean> getOptionList() {
        return optionList;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionList(List<YFSSubmitShowOptionBean> optionList) {
        this.optionList = optionList;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
