/*
 * Fling handler that shows or hides the floating audio bar from vertical swipes on a BaseActivity.
 * Flings slower than 2000 px/s are ignored; a faster upward fling hides the bar; a downward fling
 * must reach 4000 px/s before it calls AudioPlayer2.
 */
package com.alvolio.build.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.alvolio.build.ui.service.AudioPlayer2;

class BaseActivityGestureListener extends GestureDetector.SimpleOnGestureListener{
    BaseActivity activity;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The framework can pass a null start event; the default handler is used then.
        if (e1 == null || e2 == null) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        try{
            float x1 = e1.getX();
            float x2 = e2.getX();
            float y1 = e1.getY();
            float y2 = e2.getY();
            // Example: a fling at velocityY 1500 returns false here before any direction is
            // checked.
            if(Math.abs(velocityY) < 2000 ){
                return false;
            }
            // 纵向滑动
            if (Math.abs(y1 - y2) > Math.abs(x1 - x2)) {
                // Screen y grows downward, so y1 > y2 means the finger moved up.
                if (y1 > y2) {  // 下->上
                    if (activity.isFloatBarEnabled() && activity.floatActionBarManager != null) {
                    activity.floatActionBarManager.hideView();
                    }
                } else if (y2 > y1){ // 上->下，仅处理快速滑动
                    // Example: a downward fling at 3000 px/s passes the 2000 check but stops here;
                    // at 4500 it goes on.
                    if(Math.abs(velocityY) < 4000){
                        return false;
                    }
                    if (activity.isFloatBarEnabled() && activity.floatActionBarManager != null) {
                        AudioPlayer2.get().getPlayMusic();
                    }
                }
                // Any fling that is mostly vertical returns false after it is handled, whichever
                // way it went.
                return false;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // Mostly horizontal flings and caught exceptions fall through to the default handler.
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
