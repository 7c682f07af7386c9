/*
 * Collects every BaseTitleBar in a view tree by recursive depth-first search.
 */
package com.alvolio.build.utils;

import android.view.View;
import android.view.ViewGroup;

import com.alvolio.build.base.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：查找视图树中的标题栏
 */
public class ViewFinder {

    public static List<BaseTitleBar> findTitleBars(View view) {
        List<BaseTitleBar> titleBars = new ArrayList<>();
        // Search stops at a title bar, so bars nested inside it are not returned.
        if (view instanceof BaseTitleBar) {
            titleBars.add((BaseTitleBar) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first, so bars come back in layout order.
                titleBars.addAll(findTitleBars(group.getChildAt(i)));
            }
        }
        return titleBars;
    }
}
