// Stand-in for TreeRecyclerView's SwipeLayout: a row whose content slides left to show a menu on
// its right; it snaps open or closed when the finger lifts.
package com.baozi.treerecyclerview.widget.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SwipeLayout extends HorizontalScrollView {

    public enum DragEdge {
        Right
    }

    private final View content;

    public SwipeLayout(Context context, View content, View menu) {
        super(context);
        this.content = content;
        setHorizontalScrollBarEnabled(false);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.addView(content);
        row.addView(menu, new LinearLayout.LayoutParams(menu.getLayoutParams().width, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(row);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        content.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int menuWidth = getChildAt(0).getWidth() - getWidth();
            smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
        }
        return handled;
    }

    // Row clicks go to the content, since the scroll view itself takes the touches.
    @Override
    public void setOnClickListener(OnClickListener listener) {
        content.setOnClickListener(listener);
    }
}
