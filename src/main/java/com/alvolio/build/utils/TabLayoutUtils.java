/*
 * Gives every tab of a TabLayout 10 dp of left and right padding and none at top or bottom.
 */
package com.alvolio.build.utils;

import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

/**
 * 说明：调整 TabLayout 各标签的内边距
 */
public class TabLayoutUtils {

    public static void adjustTabPadding(TabLayout tabLayout) {
        // Relies on the tab views being the children of the TabLayout's first child; tabs added
        // later are not padded.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int padding = DensityUtils.dp2px(tabLayout.getContext(), 10);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setPadding(padding, 0, padding, 0);
        }
    }
}
