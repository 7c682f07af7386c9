/*
 * Splits the gap across each cell's left and right insets by column, so every cell in a row loses
 * the same width; outside a GridLayoutManager the list counts as one column with no side insets.
 */
package com.alvolio.build.recyclertview.recyclerviewAdapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of the given size between the columns of a grid and below each row.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public GridItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        int column = 0;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // For an item that spans several columns, this is its first column.
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        // Example with space 12 and 3 columns: column 0 gets left 0 and right 8, column 1 gets 4
        // and 4, column 2 gets 8 and 0, so each cell gives up 8 and every gap between columns is
        // 12.
        outRect.set(column * space / spanCount, 0, space - (column + 1) * space / spanCount, space);
    }
}
