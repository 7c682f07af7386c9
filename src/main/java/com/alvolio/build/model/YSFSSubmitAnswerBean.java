/*
 * Immutable pair of a question id and an option id, set only through the constructor.
 */
package com.alvolio.build.model;

public class YSFSSubmitAnswerBean {
    private String questionId;
    private String optionId;

    public YSFSSubmitAnswerBean(String questionId, String optionId) {
        this.questionId = questionId;
        this.optionId = optionId;
    }
}
