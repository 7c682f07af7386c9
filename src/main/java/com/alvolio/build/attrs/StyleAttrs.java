/*
 * Exposes two styleable attribute arrays from the generated R class under static names of this
 * class.
 */
package com.alvolio.build.attrs;

import com.alvolio.build.R;

/**
 * 自定义控件属性数组（声明在 res/values/attrs.xml）
 */
public class StyleAttrs {
    public static final int[] progressView = R.styleable.progressView;
    public static final int[] WordInputView = R.styleable.WordInputView;
}
