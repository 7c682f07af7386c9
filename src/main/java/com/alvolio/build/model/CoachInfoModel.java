/*
 * Contact entry for a coach with id, name and image, plus letter and add, which are the only
 * fields that can be changed.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class CoachInfoModel implements Serializable {
    private String id;
    private String contactName;
    private String contactImage;
    private String letter;
    /**
     * False by default; read through isAdd.
     */
    private boolean add;

    public String getId() {
        return id;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactImage() {
        return contactImage;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
