/*
 * ProgressView under another name, usable in XML layouts through its two-argument constructor.
 */
package com.alvolio.build.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 上传进度圆环（同 ProgressView）
 */
public class CustomCircleProgressBar extends ProgressView {

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
