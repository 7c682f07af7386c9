/*
 * Grid view that measures itself tall enough for all rows so it can sit inside a scrolling parent
 * without scrolling by itself.
 */
package com.alvolio.build.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * description: 高度自适应的 GridView
 */
public class AutoHeightGridView extends GridView
{
    private ListAdapter adapter;

    public AutoHeightGridView(Context context)
    {
        super(context);
    }

    public AutoHeightGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AutoHeightGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Shifted by two because a measure spec keeps its mode in the top two bits; AT_MOST with
        // this bound lets the grid take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter);
        this.adapter = adapter;
    }
}
