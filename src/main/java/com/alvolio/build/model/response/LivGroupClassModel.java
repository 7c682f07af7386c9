/*
 * Serializable group entry holding an id, a name and a list of LiveStageModel users, all
 * read-only, plus a selected flag with a setter for selection kept on the client.
 */
package com.alvolio.build.model.response;

import java.io.Serializable;
import java.util.List;

public class LivGroupClassModel implements Serializable {
    private String id;
    private String name;
    private boolean selected;
    private List<LiveStageModel> userList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<LiveStageModel> getUserList() {
        return userList;
    }
}
