/*
 * Read-only pair of an id and a name, with no setters.
 */
package com.alvolio.build.model;

public class FineLiveTypeContent {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
