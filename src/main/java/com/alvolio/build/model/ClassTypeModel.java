/*
 * Immutable pair of a numeric class type and its display string, both fixed by the constructor.
 */
package com.alvolio.build.model;

public class ClassTypeModel {
    private int type;
    private String typeStr;

    public ClassTypeModel(int type, String typeStr) {
        this.type = type;
        this.typeStr = typeStr;
    }

    public int getType() {
        return type;
    }

    public String getTypeStr() {
        return typeStr;
    }
}
