/*
 * Serializable holder of a user's id, name and image, plus a letter field that alone can be
 * reassigned; with no serialVersionUID declared, Java computes one from the class structure.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class UserTokenModel implements Serializable {
    private String id;
    private String name;
    private String userImage;
    private String letter;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
