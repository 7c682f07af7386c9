package com.alvolio.build.ui.studentdetail;

/**
 * Call state of the student screens: hands on to VideoCallManager.
 */
public class StudentDetailManager {
    private static final StudentDetailManager INSTANCE = new StudentDetailManager();

    public static StudentDetailManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        VideoCallManager.getInstance().release();
    }
}
