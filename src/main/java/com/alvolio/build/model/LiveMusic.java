/*
 * Read-only description of a music track: name, singer and URL.
 */
package com.alvolio.build.model;

public class LiveMusic {
    private String name;
    private String singer;
    private String url;

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getUrl() {
        return url;
    }
}
