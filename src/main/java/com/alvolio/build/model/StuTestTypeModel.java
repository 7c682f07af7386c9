/*
 * Holds one test type's result: name, description, affect text, a user score, and a minimum and a
 * maximum score that each have their own description text.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class StuTestTypeModel implements Serializable {

    private String affect;
    private String desc;
    private String maxDesc;
    /**
     * Nothing here keeps minScore no greater than maxScore, or userScore between them; with both
     * bounds 0 by default, an unset range is 0 to 0.
     */
    private int maxScore;
    private String minDesc;
    private int minScore;
    private String name;
    /**
     * Set independently of the bounds, so a caller placing it on a scale, for example 30 within 0
     * to 50, must check the range itself.
     */
    private int userScore;

    public String getAffect() {
        return affect;
    }

    public String getDesc() {
        return desc;
    }

    public String getMaxDesc() {
        return maxDesc;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public String getMinDesc() {
        return minDesc;
    }

    public int getMinScore() {
        return minScore;
    }

    public String getName() {
        return name;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setAffect(String affect) {
        this.affect = affect;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMaxDesc(String maxDesc) {
        this.maxDesc = maxDesc;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setMinDesc(String minDesc) {
        this.minDesc = minDesc;
    }

    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }
}
