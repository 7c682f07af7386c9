/*
 * Exposes the UnderlinedTextView attribute array from the generated R class.
 */
package ui.res.styles;

import com.alvolio.build.R;

/**
 * 自定义控件属性数组（声明在 res/values/attrs.xml）
 */
public class StyleableAttrs {
    public static final int[] UnderlinedTextView = R.styleable.UnderlinedTextView;
}
