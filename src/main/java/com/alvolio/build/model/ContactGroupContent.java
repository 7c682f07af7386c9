/*
 * Wraps a single list of ContactGroupModel entries, which is stored and returned by reference
 * rather than copied.
 */
package com.alvolio.build.model;

import java.io.Serializable;
import java.util.List;

public class ContactGroupContent implements Serializable {
    private List<ContactGroupModel>classList;

    public List<ContactGroupModel> getClassList() {
        return classList;
    }

    public void setClassList(List<ContactGroupModel> classList) {
        this.classList = classList;
    }
}
