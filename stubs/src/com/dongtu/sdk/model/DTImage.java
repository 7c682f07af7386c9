// Stand-in for Dongtu's image model (what the app reads from a sent image).
package com.dongtu.sdk.model;

public interface DTImage {

    String getImage();

    String getId();

    String getText();

    int getWidth();

    int getHeight();

    boolean isAnimated();
}
