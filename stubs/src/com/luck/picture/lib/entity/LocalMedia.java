// Stand-in for PictureSelector's LocalMedia: one chosen item (path is its URI; no crop here).
package com.luck.picture.lib.entity;

public class LocalMedia {

    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return null;
    }

    public String getPictureType() {
        return pictureType;
    }
}
