/*
 * Receives which of the three popup actions the user tapped, one method per action.
 */
package com.alvolio.build.ui.lessondetail;

public interface FunctionPopupCallback {

    void onUploadPic();

    void onTakePic();

    void onUploadVideo();
}
