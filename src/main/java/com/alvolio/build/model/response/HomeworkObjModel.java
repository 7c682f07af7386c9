/*
 * Serializable holder for two int values, homeworkNum and correct, each with a plain getter and
 * setter; both read 0 until set.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;

/**
 * 作业响应类
 */
public class HomeworkObjModel implements Serializable {
    private int homeworkNum;
    private int correct;

    public int getHomeworkNum() {
        return homeworkNum;
    }

    public void setHomeworkNum(int homeworkNum) {
        this.homeworkNum = homeworkNum;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }
}
