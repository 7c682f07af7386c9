/*
 * A ViewPager that catches IllegalArgumentException from the superclass's touch interception and
 * reports no interception, so a bad pointer index during multi-touch does not crash the pager.
 */
package com.alvolio.build.ui.pic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores the pointer-index errors pinch-zoom pages cause while intercepting.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the child page.
            return false;
        }
    }
}
