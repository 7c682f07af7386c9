/*
 * Holds one option of a question: its id, its name and an int selected status.
 */
package com.alvolio.build.model;

import java.io.Serializable;

public class YFSSubmitShowOptionBean implements Serializable {

    private String name;
    private String optionId;
    /**
     * Zero until set; the class does not define which values mean selected.
     */
    private int selectedStatus;

    public String getName() {
        return name;
    }

    public String getOptionId() {
        return optionId;
    }

    public int getSelectedStatus() {
        return selectedStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setSelectedStatus(int selectedStatus) {
        this.selectedStatus = selectedStatus;
    }
}
