/*
 * A contact whose id, name, image and type are fixed once loaded, plus a letter and a selection
 * flag that can be changed later.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class ContactInfoModel implements Serializable {
    private String id;
    private String contactName;
    private String contactImage;
    private int contactType;
    private String letter;
    /**
     * False by default; changed through setSelect.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactImage() {
        return contactImage;
    }

    public int getContactType() {
        return contactType;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
