/*
 * A selectable group named by class id and name; every field has a setter, and select starts as
 * false.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class ContactGroupModel implements Serializable {
    private String classId;
    private String className;
    private boolean select;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
