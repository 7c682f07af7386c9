/*
 * Serializable coach entry whose name, id and image are only read, while letter and selected have
 * setters, so the client can change those two after the object is filled.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;

public class CoachInfoModel implements Serializable {
    private String name;
    private String id;
    private String image;
    private String letter;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
