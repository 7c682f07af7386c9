/*
 * Carries a readable id and name plus a writable select flag that starts false.
 */
package com.alvolio.build.model;

public class ServiceClassModel {
    private String id;
    private String name;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
