/*
 * Groups a list of CoachInfoModel entries under one charName string. The getter and setter hand
 * over the list reference itself, so changes made through either side show up in this object.
 */
package com.alvolio.build.model;

import java.io.Serializable;
import java.util.List;

public class CoachListModel implements Serializable {
    private String charName;
    private List<CoachInfoModel>contactList;

    public String getCharName() {
        return charName;
    }

    public void setCharName(String charName) {
        this.charName = charName;
    }

    public List<CoachInfoModel> getContactList() {
        return contactList;
    }

    public void setContactList(List<CoachInfoModel> contactList) {
        this.contactList = contactList;
    }
}
