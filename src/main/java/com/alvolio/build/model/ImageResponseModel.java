/*
 * Wraps a single image URL string behind a getter.
 */
package com.alvolio.build.model;

public class ImageResponseModel {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
