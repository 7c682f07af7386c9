/*
 * Holds one order's display fields for a student: class, coach, stage and template names, the two
 * orign fields, a created-at string and a start date string.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class StudentOrderResponse implements Serializable {

    private String className;
    private String coachName;
    /**
     * Both createdAt and startDate are strings, so they are neither parsed nor compared here, and
     * no order between them is enforced.
     */
    private String createdAt;
    /**
     * orignName and orignUserName are separate strings, and no link between them is kept.
     */
    private String orignName;
    private String orignUserName;
    private String stageName;
    private String startDate;
    private String templateName;

    /**
     * Each getter returns its field as stored, so an unset field is null, not an empty string.
     */
    public String getClassName() {
        return className;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getOrignName() {
        return orignName;
    }

    public String getOrignUserName() {
        return orignUserName;
    }

    public String getStageName() {
        return stageName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setOrignName(String orignName) {
        this.orignName = orignName;
    }

    public void setOrignUserName(String orignUserName) {
        this.orignUserName = orignUserName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
