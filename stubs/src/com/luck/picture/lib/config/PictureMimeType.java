// Stand-in for PictureSelector's PictureMimeType: which media the picker offers.
package com.luck.picture.lib.config;

public class PictureMimeType {

    public static final int ALL = 0;
    public static final int IMAGE = 1;

    public static int ofAll() {
        return ALL;
    }

    public static int ofImage() {
        return IMAGE;
    }
}
